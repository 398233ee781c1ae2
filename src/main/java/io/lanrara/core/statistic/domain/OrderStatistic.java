/*
 * Declares the count and total pairs shared by the overall and per-device order rows. They cover
 * checkout, cancelled, return request, returned and exchange request figures, with each count an
 * Integer and each total a BigDecimal.
 */
package io.lanrara.core.statistic.domain;

import java.math.BigDecimal;

/**
 * Checkout, cancel and return figures of an hour.
 */
public interface OrderStatistic extends PeriodicStatistic {

    Integer getCheckoutCount();

    BigDecimal getCheckoutTotal();

    Integer getCancelledCount();

    BigDecimal getCancelledTotal();

    /**
     * Return requests and completed returns are kept as separate pairs, so a request and the later
     * return are not merged into one figure.
     */
    Integer getReturnRequestCount();

    BigDecimal getReturnRequestTotal();

    Integer getReturnedCount();

    BigDecimal getReturnedTotal();

    Integer getExchangeRequestCount();

    BigDecimal getExchangeRequestTotal();

    void setCheckoutCount(Integer checkoutCount);

    void setCheckoutTotal(BigDecimal checkoutTotal);

    void setCancelledCount(Integer cancelledCount);

    void setCancelledTotal(BigDecimal cancelledTotal);

    void setReturnRequestCount(Integer returnRequestCount);

    void setReturnRequestTotal(BigDecimal returnRequestTotal);

    void setReturnedCount(Integer returnedCount);

    void setReturnedTotal(BigDecimal returnedTotal);

    void setExchangeRequestCount(Integer exchangeRequestCount);

    void setExchangeRequestTotal(BigDecimal exchangeRequestTotal);
}
