package io.lanrara.core.statistic.domain;

import java.math.BigDecimal;

/**
 * What a site's orders of one hour paid with one payment type.
 */
public interface OrderPaymentSummary extends PeriodicStatistic {

    String getPaymentType();

    void setPaymentType(String paymentType);

    Integer getTotalCount();

    void setTotalCount(Integer totalCount);

    BigDecimal getTotalAmount();

    void setTotalAmount(BigDecimal totalAmount);
}
