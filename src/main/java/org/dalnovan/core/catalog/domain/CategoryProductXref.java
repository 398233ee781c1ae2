package org.dalnovan.core.catalog.domain;

import java.io.Serializable;

/**
 * Lists a product in a category.
 */
public interface CategoryProductXref extends Serializable {

    /**
     * A product may be listed in several categories, one row each.
     */
    Category getCategory();

    Product getProduct();
}
