package io.lanrara.core.order.service.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;

/**
 * An order payment with its proportion of the order total, in percent, and its shares of the
 * shipping cost and of the item amount.
 */
@Getter
@Setter
public class ProratedOrderPaymentDTO implements Serializable {

    protected Long orderPaymentId;
    protected PaymentType paymentType;
    protected Money amount;
    /**
     * In percent: a payment of 25.00 on an order of 100.00 gives 25.0.
     */
    protected Double proportion;
    protected Money proratedShippingCost;
    protected Money proratedItemAmount;

    /**
     * The proportion and both prorated shares stay null until they are set.
     */
    public ProratedOrderPaymentDTO(Long orderPaymentId, PaymentType paymentType, Money amount) {
        this.orderPaymentId = orderPaymentId;
        this.paymentType = paymentType;
        this.amount = amount;
    }

    public ProratedOrderPaymentDTO withProportion(Double proportion) {
        this.proportion = proportion;
        return this;
    }
}
