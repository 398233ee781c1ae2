package org.dalnovan.core.catalog.domain;

import java.io.Serializable;
import java.util.List;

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

    Product getProduct();

    void setProduct(Product product);

    List<ProductOptionValue> getProductOptionValues();

    boolean isActive();

    String getMarketingMessages();

    /** The stock kept for this SKU; null when none is kept. */
    Integer getQuantityAvailable();

    void setQuantityAvailable(Integer quantityAvailable);
}
