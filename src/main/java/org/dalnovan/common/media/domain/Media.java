package org.dalnovan.common.media.domain;

import java.io.Serializable;

/**
 * An image or other file shown with an entity, found at its URL.
 */
public interface Media extends Serializable {

    Long getId();

    String getUrl();

    void setUrl(String url);

    String getTitle();

    void setTitle(String title);

    String getAltText();

    void setAltText(String altText);
}
