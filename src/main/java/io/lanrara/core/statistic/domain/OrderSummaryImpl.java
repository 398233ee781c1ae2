/*
 * Persists one order summary per statistic period in T_STATISTIC_ORDER. It combines the inherited
 * checkout, cancellation, return and exchange figures with customer counts and with price,
 * fulfillment and tax totals. setPeriodicValues sets the period the summary covers by copying the
 * period keys and the availability window from an OrderSummaryLock, so the summary lines up with
 * the lock for the same year, month, day and hour. Entities are kept in the rcmStatisticElements
 * second-level cache region.
 */
package io.lanrara.core.statistic.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.util.dto.SimplePeriodDTO;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * With callSuper = false, the Lombok-generated equals and hashCode use only the fields declared in
 * this class. Two summaries with the same id and totals therefore compare equal even when their
 * inherited counts or periods differ. Lombok does not generate the getters and setters already
 * written by hand below.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_STATISTIC_ORDER")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "rcmStatisticElements")
public class OrderSummaryImpl extends OrderStatisticImpl implements OrderSummary {


    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "OrderSummary", columnName = "SUMMARY_ID")
    protected Long id;

    @Column(name = "CUSTOMER_COUNT")
    protected Integer customerCount;

    /**
     * These monetary totals use the same 19/5 precision and scale as the inherited totals.
     */
    @Column(name = "SUB_TOTAL", precision = 19, scale = 5)
    protected BigDecimal subTotal;

    @Column(name = "RETAIL_PRICE_TOTAL", precision = 19, scale = 5)
    protected BigDecimal retailPriceTotal;

    @Column(name = "SALE_PRICE_TOTAL", precision = 19, scale = 5)
    protected BigDecimal salePriceTotal;

    @Column(name = "ADJUSTMENT_TOTAL", precision = 19, scale = 5)
    protected BigDecimal adjustmentTotal;

    @Column(name = "TAXABLE_AMOUNT_TOTAL", precision = 19, scale = 5)
    protected BigDecimal taxableAmountTotal;

    @Column(name = "RETAIL_FULFILLMENT_TOTAL", precision = 19, scale = 5)
    protected BigDecimal retailFulfillmentPriceTotal;

    @Column(name = "SALE_FULFILLMENT_TOTAL", precision = 19, scale = 5)
    protected BigDecimal saleFulfillmentPriceTotal;

    @Column(name = "FULFILLMENT_TOTAL", precision = 19, scale = 5)
    protected BigDecimal fulfillmentPriceTotal;

    @Column(name = "TAX_TOTAL", precision = 19, scale = 5)
    protected BigDecimal taxTotal;

    /**
     * Reads the availability window first, then copies year, month, day and hour, and last sets
     * availableAt and availableUntil. If the lock returns no window, the dereference throws only
     * after the four period fields have already been overwritten.
     */
    @Override
    public void setPeriodicValues(OrderSummaryLock lock) {
        SimplePeriodDTO dto = lock.getAvailableDates();
        setPeriodicYear(lock.getPeriodicYear());
        setPeriodicMonth(lock.getPeriodicMonth());
        setPeriodicDay(lock.getPeriodicDay());
        setPeriodicHour(lock.getPeriodicHour());
        setAvailableAt(dto.getAvailableAt());
        setAvailableUntil(dto.getAvailableUntil());
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Integer getCustomerCount() {
        return customerCount;
    }

    @Override
    public BigDecimal getSubTotal() {
        return subTotal;
    }

    @Override
    public BigDecimal getRetailPriceTotal() {
        return retailPriceTotal;
    }

    @Override
    public BigDecimal getSalePriceTotal() {
        return salePriceTotal;
    }

    @Override
    public BigDecimal getAdjustmentTotal() {
        return adjustmentTotal;
    }

    @Override
    public BigDecimal getTaxableAmountTotal() {
        return taxableAmountTotal;
    }

    @Override
    public BigDecimal getRetailFulfillmentPriceTotal() {
        return retailFulfillmentPriceTotal;
    }

    @Override
    public BigDecimal getSaleFulfillmentPriceTotal() {
        return saleFulfillmentPriceTotal;
    }

    @Override
    public BigDecimal getFulfillmentPriceTotal() {
        return fulfillmentPriceTotal;
    }

    @Override
    public BigDecimal getTaxTotal() {
        return taxTotal;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setCustomerCount(final Integer customerCount) {
        this.customerCount = customerCount;
    }

    @Override
    public void setSubTotal(final BigDecimal subTotal) {
        this.subTotal = subTotal;
    }

    @Override
    public void setRetailPriceTotal(final BigDecimal retailPriceTotal) {
        this.retailPriceTotal = retailPriceTotal;
    }

    @Override
    public void setSalePriceTotal(final BigDecimal salePriceTotal) {
        this.salePriceTotal = salePriceTotal;
    }

    @Override
    public void setAdjustmentTotal(final BigDecimal adjustmentTotal) {
        this.adjustmentTotal = adjustmentTotal;
    }

    @Override
    public void setTaxableAmountTotal(final BigDecimal taxableAmountTotal) {
        this.taxableAmountTotal = taxableAmountTotal;
    }

    @Override
    public void setRetailFulfillmentPriceTotal(final BigDecimal retailFulfillmentPriceTotal) {
        this.retailFulfillmentPriceTotal = retailFulfillmentPriceTotal;
    }

    @Override
    public void setSaleFulfillmentPriceTotal(final BigDecimal saleFulfillmentPriceTotal) {
        this.saleFulfillmentPriceTotal = saleFulfillmentPriceTotal;
    }

    @Override
    public void setFulfillmentPriceTotal(final BigDecimal fulfillmentPriceTotal) {
        this.fulfillmentPriceTotal = fulfillmentPriceTotal;
    }

    @Override
    public void setTaxTotal(final BigDecimal taxTotal) {
        this.taxTotal = taxTotal;
    }
}
