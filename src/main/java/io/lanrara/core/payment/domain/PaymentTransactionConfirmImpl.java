/*
 * Maps a payment confirmation to table T_PAYMENT_TRANSACTION_CONFIRM. Lombok generates the getters
 * and setters that the interface declares, including a setter for the generated id.
 */
package io.lanrara.core.payment.domain;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.payment.domain.PaymentTransaction;
import org.dalnovan.core.payment.domain.PaymentTransactionImpl;

@Entity
@Table(name = "T_PAYMENT_TRANSACTION_CONFIRM")
@Getter
@Setter
public class PaymentTransactionConfirmImpl implements PaymentTransactionConfirm {

    @Id
    @GeneratedValue
    @Column(name = "CONFIRM_ID")
    protected Long id;

    /**
     * Many-to-one, so several confirmations may point to the same transaction through
     * PAYMENT_TRANSACTION_ID. The target is the concrete PaymentTransactionImpl entity.
     */
    @ManyToOne(targetEntity = PaymentTransactionImpl.class)
    @JoinColumn(name = "PAYMENT_TRANSACTION_ID")
    protected PaymentTransaction paymentTransaction;

    /**
     * Stored as a large object, so a long response body is not cut to a fixed column length.
     */
    @Lob
    @Column(name = "RAW_RESPONSE")
    protected String rawResponse;

    @Column(name = "CONFIRMED_AT")
    protected LocalDateTime confirmedAt;
}
