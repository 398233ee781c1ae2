package org.dalnovan.core.catalog.domain;

import io.lanrara.core.price.service.dto.DynamicSkuPrices;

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

    /**
     * The option values this SKU carries. getProductOptionValueAdjustments adds up their price
     * adjustments.
     */
    List<ProductOptionValue> getProductOptionValues();

    /**
     * Product.getAllSellableSkus leaves out inactive additional SKUs.
     */
    boolean isActive();

    String getMarketingMessages();

    /** The stock kept for this SKU; null when none is kept. */
    Integer getQuantityAvailable();

    void setQuantityAvailable(Integer quantityAvailable);

    /** Whether dynamic prices may change the SKU's prices. */
    boolean isDiscountable();

    /** The sale price (else the retail price), or the retail price (else the sale price). */
    Money getDefaultPrice(boolean salePrice);

    /** The SKU's prices under the dynamic prices the current request may have. */
    DynamicSkuPrices getPriceData();

    /** The price adjustments of the SKU's option values together; null when none has one. */
    Money getProductOptionValueAdjustments();
}
