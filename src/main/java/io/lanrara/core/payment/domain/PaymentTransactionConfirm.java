/*
 * Describes a serializable confirmation tied to one payment transaction. It holds the gateway's
 * raw response text and the time of confirmation, and its id can be read but has no setter.
 */
package io.lanrara.core.payment.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

import org.dalnovan.core.payment.domain.PaymentTransaction;

/**
 * The gateway's confirmation of a payment transaction.
 */
public interface PaymentTransactionConfirm extends Serializable {

    Long getId();

    PaymentTransaction getPaymentTransaction();

    void setPaymentTransaction(PaymentTransaction paymentTransaction);

    String getRawResponse();

    void setRawResponse(String rawResponse);

    LocalDateTime getConfirmedAt();

    void setConfirmedAt(LocalDateTime confirmedAt);
}
