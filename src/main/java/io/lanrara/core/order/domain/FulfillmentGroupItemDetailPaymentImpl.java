/*
 * Maps one payment share of an item detail in T_FG_ITEM_DETAIL_PAYMENT. It records the detail it
 * belongs to through DETAIL_ID, the order payment it came from through ORDER_PAYMENT_ID, and the
 * amount.
 */
package io.lanrara.core.order.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.domain.OrderPaymentImpl;

@Entity
@Table(name = "T_FG_ITEM_DETAIL_PAYMENT")
@Getter
@Setter
public class FulfillmentGroupItemDetailPaymentImpl implements FulfillmentGroupItemDetailPayment {

    @Id
    @GeneratedValue
    @Column(name = "DETAIL_PAYMENT_ID")
    protected Long id;

    @ManyToOne(targetEntity = FulfillmentGroupItemDetailImpl.class)
    @JoinColumn(name = "DETAIL_ID")
    protected FulfillmentGroupItemDetail fulfillmentGroupItemDetail;

    @ManyToOne(targetEntity = OrderPaymentImpl.class)
    @JoinColumn(name = "ORDER_PAYMENT_ID")
    protected OrderPayment orderPayment;

    @Column(name = "AMOUNT")
    protected Money amount;

    /**
     * Read from the linked order payment rather than stored here, so it follows that payment and
     * is null when no order payment is set.
     */
    @Override
    public PaymentType getPaymentType() {
        return orderPayment == null ? null : orderPayment.getType();
    }
}
