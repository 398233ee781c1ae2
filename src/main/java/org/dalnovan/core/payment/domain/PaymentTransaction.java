/*
 * Describes one gateway call made for an order payment: its transaction type, amount, whether it
 * succeeded, the gateway's raw response and when it was created.
 */
package org.dalnovan.core.payment.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentTransactionType;

/**
 * One call to a payment gateway for an order payment.
 */
public interface PaymentTransaction extends Serializable {

    Long getId();

    OrderPayment getOrderPayment();

    void setOrderPayment(OrderPayment orderPayment);

    PaymentTransactionType getType();

    void setType(PaymentTransactionType type);

    Money getAmount();

    void setAmount(Money amount);

    /**
     * A Boolean rather than a boolean, so besides true and false it can be null; callers must
     * check for null before unboxing it.
     */
    Boolean getSuccess();

    void setSuccess(Boolean success);

    String getRawResponse();

    void setRawResponse(String rawResponse);

    LocalDateTime getCreatedAt();

    void setCreatedAt(LocalDateTime createdAt);
}
