/*
 * A refund part built through four chained with-methods, each setting one field and returning
 * this. There are no setters, so any field not given stays null.
 */
package io.lanrara.core.order.service.dto;

import java.io.Serializable;

import lombok.Getter;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;

/**
 * The part of a refund that goes back to one payment.
 */
@Getter
public class RefundPaymentItemDTO implements Serializable {

    protected Long id;
    protected String name;
    protected PaymentType paymentType;
    protected Money amount;

    public RefundPaymentItemDTO withId(Long id) {
        this.id = id;
        return this;
    }

    public RefundPaymentItemDTO withName(String name) {
        this.name = name;
        return this;
    }

    public RefundPaymentItemDTO withPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public RefundPaymentItemDTO withAmount(Money amount) {
        this.amount = amount;
        return this;
    }
}
