package org.dalnovan.core.catalog.domain;

import java.io.Serializable;

/**
 * One value of a product option, such as "red" for a colour.
 */
public interface ProductOptionValue extends Serializable {

    Long getId();

    ProductOption getProductOption();

    String getAttributeValue();
}
