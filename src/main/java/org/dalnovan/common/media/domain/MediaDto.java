package org.dalnovan.common.media.domain;

import lombok.Getter;
import lombok.Setter;

/**
 * A detached copy of a media, to be kept in caches and views.
 */
@Getter
@Setter
public class MediaDto implements Media {

    private Long id;
    private String url;
    private String title;
    private String altText;

    /**
     * Reads the four fields once; later changes to the source are not seen here.
     */
    public MediaDto(Media media) {
        this.id = media.getId();
        this.url = media.getUrl();
        this.title = media.getTitle();
        this.altText = media.getAltText();
    }
}
