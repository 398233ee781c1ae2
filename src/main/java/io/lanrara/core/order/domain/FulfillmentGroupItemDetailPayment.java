package io.lanrara.core.order.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.payment.domain.OrderPayment;

/**
 * The part of an order payment that paid for a fulfillment group item detail.
 */
public interface FulfillmentGroupItemDetailPayment extends Serializable {

    Long getId();

    FulfillmentGroupItemDetail getFulfillmentGroupItemDetail();

    void setFulfillmentGroupItemDetail(FulfillmentGroupItemDetail fulfillmentGroupItemDetail);

    /**
     * The payment type is read from this, so it stays null until an order payment is set.
     */
    OrderPayment getOrderPayment();

    void setOrderPayment(OrderPayment orderPayment);

    /** The type of the order payment. */
    PaymentType getPaymentType();

    Money getAmount();

    void setAmount(Money amount);
}
