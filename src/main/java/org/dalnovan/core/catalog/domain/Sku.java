package org.dalnovan.core.catalog.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;

/**
 * A sellable unit of a product.
 */
public interface Sku extends Serializable {

    Long getId();

    String getName();

    void setName(String name);

    Money getRetailPrice();

    void setRetailPrice(Money retailPrice);

    Money getSalePrice();

    void setSalePrice(Money salePrice);
}
