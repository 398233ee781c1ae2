/*
 * Holds the order figures shared by periodic statistics: paired counts and monetary totals for
 * checkouts, cancellations, return requests, completed returns and exchange requests. As a JPA
 * mapped superclass it has no table of its own, so each entity subclass gets these ten columns in
 * its own table, alongside whatever PeriodicStatisticImpl maps. The accessors read and write the
 * protected fields directly, and subclasses may also set the fields without going through them.
 */
package io.lanrara.core.statistic.domain;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class OrderStatisticImpl extends PeriodicStatisticImpl implements OrderStatistic {

    /**
     * Counts use the Integer wrapper, so a column with no value loads as null rather than 0, and
     * callers that add these up must handle null.
     */
    @Column(name = "CHECKOUT_COUNT")
    protected Integer checkoutCount;

    /**
     * Totals are stored with precision 19 and scale 5, which allows up to 14 digits before the
     * point and 5 after; for example, 1234.5 persists as 1234.50000.
     */
    @Column(name = "CHECKOUT_TOTAL", precision = 19, scale = 5)
    protected BigDecimal checkoutTotal;

    @Column(name = "CANCELLED_COUNT")
    protected Integer cancelledCount;

    @Column(name = "CANCELLED_TOTAL", precision = 19, scale = 5)
    protected BigDecimal cancelledTotal;

    @Column(name = "RETURN_REQ_COUNT")
    protected Integer returnRequestCount;

    @Column(name = "RETURN_REQ_TOTAL", precision = 19, scale = 5)
    protected BigDecimal returnRequestTotal;

    @Column(name = "RETURNED_COUNT")
    protected Integer returnedCount;

    @Column(name = "RETURNED_TOTAL", precision = 19, scale = 5)
    protected BigDecimal returnedTotal;

    /**
     * Exchange requests have a count and a total like the others, but there is no matching pair
     * for completed exchanges.
     */
    @Column(name = "EXCHANGE_REQ_COUNT")
    protected Integer exchangeRequestCount;

    @Column(name = "EXCHANGE_REQ_TOTAL", precision = 19, scale = 5)
    protected BigDecimal exchangeRequestTotal;


    /**
     * Each getter returns the stored reference as it is, or null when nothing was set.
     */
    @Override
    public Integer getCheckoutCount() {
        return checkoutCount;
    }

    @Override
    public BigDecimal getCheckoutTotal() {
        return checkoutTotal;
    }

    @Override
    public Integer getCancelledCount() {
        return cancelledCount;
    }

    @Override
    public BigDecimal getCancelledTotal() {
        return cancelledTotal;
    }

    @Override
    public Integer getReturnRequestCount() {
        return returnRequestCount;
    }

    @Override
    public BigDecimal getReturnRequestTotal() {
        return returnRequestTotal;
    }

    @Override
    public Integer getReturnedCount() {
        return returnedCount;
    }

    @Override
    public BigDecimal getReturnedTotal() {
        return returnedTotal;
    }

    @Override
    public Integer getExchangeRequestCount() {
        return exchangeRequestCount;
    }

    @Override
    public BigDecimal getExchangeRequestTotal() {
        return exchangeRequestTotal;
    }

    /**
     * Setters store the argument without checks, so null, negative or over-scale values reach
     * persistence unchanged.
     */
    @Override
    public void setCheckoutCount(final Integer checkoutCount) {
        this.checkoutCount = checkoutCount;
    }

    @Override
    public void setCheckoutTotal(final BigDecimal checkoutTotal) {
        this.checkoutTotal = checkoutTotal;
    }

    @Override
    public void setCancelledCount(final Integer cancelledCount) {
        this.cancelledCount = cancelledCount;
    }

    @Override
    public void setCancelledTotal(final BigDecimal cancelledTotal) {
        this.cancelledTotal = cancelledTotal;
    }

    @Override
    public void setReturnRequestCount(final Integer returnRequestCount) {
        this.returnRequestCount = returnRequestCount;
    }

    @Override
    public void setReturnRequestTotal(final BigDecimal returnRequestTotal) {
        this.returnRequestTotal = returnRequestTotal;
    }

    @Override
    public void setReturnedCount(final Integer returnedCount) {
        this.returnedCount = returnedCount;
    }

    @Override
    public void setReturnedTotal(final BigDecimal returnedTotal) {
        this.returnedTotal = returnedTotal;
    }

    @Override
    public void setExchangeRequestCount(final Integer exchangeRequestCount) {
        this.exchangeRequestCount = exchangeRequestCount;
    }

    @Override
    public void setExchangeRequestTotal(final BigDecimal exchangeRequestTotal) {
        this.exchangeRequestTotal = exchangeRequestTotal;
    }
}
