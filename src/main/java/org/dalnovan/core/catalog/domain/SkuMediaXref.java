package org.dalnovan.core.catalog.domain;

import java.io.Serializable;

import org.dalnovan.common.media.domain.Media;

/**
 * A SKU's media under a key.
 */
public interface SkuMediaXref extends Serializable {

    /**
     * The name the media is filed under for the SKU.
     */
    String getKey();

    Media getMedia();
}
