/*
 * Maps what one payment type took in a site's orders of an hour. The period and site columns come
 * from PeriodicStatisticImpl; a type, count and amount are added here.
 */
package io.lanrara.core.statistic.domain;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_STATISTIC_ORDER_PAYMENT")
@Getter
@Setter
public class OrderPaymentSummaryImpl extends PeriodicStatisticImpl implements OrderPaymentSummary {

    @Id
    @GeneratedValue
    @Column(name = "SUMMARY_ID")
    protected Long id;

    @Column(name = "PAYMENT_TYPE")
    protected String paymentType;

    /**
     * The number of orders counted for this payment type in the hour.
     */
    @Column(name = "TOTAL_COUNT")
    protected Integer totalCount;

    /**
     * Precision 19 and scale 5 keep five decimal places of the amount.
     */
    @Column(name = "TOTAL_AMOUNT", precision = 19, scale = 5)
    protected BigDecimal totalAmount;
}
