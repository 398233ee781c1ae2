/*
 * Immutable serializable pairing of a media item with its type and link URL.
 */
package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;

import lombok.Getter;

import org.dalnovan.common.media.domain.Media;
import org.dalnovan.common.media.domain.MediaDto;

@Getter
public class CategoryMediaDTO implements Serializable {

    private final Media media;
    private final String type;
    private final String linkUrl;

    public CategoryMediaDTO(Media media, String type, String linkUrl) {
        // Wraps the given media in a MediaDto rather than keeping the passed object.
        this.media = new MediaDto(media);
        this.type = type;
        this.linkUrl = linkUrl;
    }
}
