/*
 * Builds one payment's share of an item amount through chained with-methods that each return this.
 * amount also has a plain setter, so a share can be changed after it is built.
 */
package io.lanrara.core.order.service.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;

/**
 * The part of an item's amount that one order payment paid.
 */
@Getter
public class ProratedPaymentItemDTO implements Serializable {

    protected Long orderPaymentId;
    protected PaymentType paymentType;
    @Setter
    protected Money amount;

    public ProratedPaymentItemDTO withOrderPaymentId(Long orderPaymentId) {
        this.orderPaymentId = orderPaymentId;
        return this;
    }

    public ProratedPaymentItemDTO withPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public ProratedPaymentItemDTO withAmount(Money amount) {
        this.amount = amount;
        return this;
    }
}
