package org.dalnovan.core.catalog.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;

/**
 * A SKU in a bundle, with how many of it one bundle holds.
 */
public interface SkuBundleItem extends Serializable {

    Long getId();

    ProductBundle getBundle();

    Sku getSku();

    /**
     * How many of the SKU one bundle holds.
     */
    Integer getQuantity();

    /**
     * The item's own sale price, apart from the SKU's prices.
     */
    Money getSalePrice();
}
