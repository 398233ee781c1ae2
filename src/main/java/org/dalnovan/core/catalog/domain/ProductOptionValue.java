package org.dalnovan.core.catalog.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;

/**
 * One value of a product option, such as "red" for a colour.
 */
public interface ProductOptionValue extends Serializable {

    Long getId();

    ProductOption getProductOption();

    /**
     * The text of the value, which getProductOptionValueDTOsBySku returns along with the ids.
     */
    String getAttributeValue();

    /** What the value adds to the SKU's price; null for nothing. */
    Money getPriceAdjustment();
}
