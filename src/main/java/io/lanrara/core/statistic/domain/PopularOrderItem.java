/*
 * Declares the per-SKU row of an hour's popular items. Most fields can only be written through
 * this interface; only the quantity and the dynamic price and order item offer adjustment totals
 * can be read back.
 */
package io.lanrara.core.statistic.domain;

import java.math.BigDecimal;

/**
 * The ordered quantity and prices of one SKU in a site's orders of one hour.
 */
public interface PopularOrderItem extends PeriodicStatistic {

    void setProductId(Long productId);

    /**
     * The SKU id is the key the gathered items are grouped by, so each hour and site has one row
     * per SKU.
     */
    void setSkuId(Long skuId);

    void setName(String name);

    void setCategoryId(Long categoryId);

    void setModel(String model);

    Integer getQuantity();

    void setQuantity(Integer quantity);

    void setBaseRetailPrice(BigDecimal baseRetailPrice);

    void setBaseSalePrice(BigDecimal baseSalePrice);

    void setRetailPrice(BigDecimal retailPrice);

    void setSalePrice(BigDecimal salePrice);

    void setAveragePrice(BigDecimal averagePrice);

    void setBaseRetailPriceTotal(BigDecimal baseRetailPriceTotal);

    void setBaseSalePriceTotal(BigDecimal baseSalePriceTotal);

    void setSalePriceTotal(BigDecimal salePriceTotal);

    /**
     * Prices are kept as unit values, totals and an average, each as its own BigDecimal.
     */
    void setPriceTotal(BigDecimal priceTotal);

    void setTotalItemTaxableAmount(BigDecimal totalItemTaxableAmount);

    BigDecimal getDynamicPriceAdjustmentTotal();

    void setDynamicPriceAdjustmentTotal(BigDecimal dynamicPriceAdjustmentTotal);

    BigDecimal getOrderItemOfferAdjustmentTotal();

    void setOrderItemOfferAdjustmentTotal(BigDecimal orderItemOfferAdjustmentTotal);

    void setOrderOfferAdjustmentTotal(BigDecimal orderOfferAdjustmentTotal);

    void setAverageDiscountRate(BigDecimal averageDiscountRate);
}
