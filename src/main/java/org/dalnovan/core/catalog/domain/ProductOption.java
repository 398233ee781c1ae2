package org.dalnovan.core.catalog.domain;

import java.io.Serializable;

/**
 * A choice a product's SKUs differ by, such as a colour or a size.
 */
public interface ProductOption extends Serializable {

    /**
     * Values point to their option; the option holds no list of them.
     */
    Long getId();

    String getLabel();
}
