/*
 * Extends the shared count and total pairs with figures that only the overall hourly row carries:
 * customers, subtotal, retail and sale price totals, adjustments, taxable amount, fulfillment
 * prices and tax.
 */
package io.lanrara.core.statistic.domain;

import java.math.BigDecimal;

/**
 * The overall order figures of a site for one hour.
 */
public interface OrderSummary extends OrderStatistic {

    /**
     * Unlike the other statistic interfaces shown, this one exposes the row id.
     */
    Long getId();

    Integer getCustomerCount();

    BigDecimal getSubTotal();

    BigDecimal getRetailPriceTotal();

    BigDecimal getSalePriceTotal();

    BigDecimal getAdjustmentTotal();

    BigDecimal getTaxableAmountTotal();

    BigDecimal getRetailFulfillmentPriceTotal();

    BigDecimal getSaleFulfillmentPriceTotal();

    BigDecimal getFulfillmentPriceTotal();

    BigDecimal getTaxTotal();

    void setCustomerCount(Integer customerCount);

    void setSubTotal(BigDecimal subTotal);

    void setRetailPriceTotal(BigDecimal retailPriceTotal);

    void setSalePriceTotal(BigDecimal salePriceTotal);

    void setAdjustmentTotal(BigDecimal adjustmentTotal);

    void setTaxableAmountTotal(BigDecimal taxableAmountTotal);

    void setRetailFulfillmentPriceTotal(BigDecimal retailFulfillmentPriceTotal);

    void setSaleFulfillmentPriceTotal(BigDecimal saleFulfillmentPriceTotal);

    void setFulfillmentPriceTotal(BigDecimal fulfillmentPriceTotal);

    void setTaxTotal(BigDecimal taxTotal);
}
