package org.dalnovan.core.catalog.domain;

import java.io.Serializable;

import org.dalnovan.common.media.domain.Media;

/**
 * A category's media under a key, with its kind and the URL it links to.
 */
public interface CategoryMediaXref extends Serializable {

    /**
     * The name under which parse adds this media to the category's DTO.
     */
    String getKey();

    Media getMedia();

    String getType();

    String getLinkUrl();
}
