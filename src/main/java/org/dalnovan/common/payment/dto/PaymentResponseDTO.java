/*
 * Collects a payment gateway's answer to one request. The payment and gateway types are fixed by
 * the constructor. The outcome, amount, transaction type and credit accounts are filled in
 * afterwards by setters that return this, so a gateway can build the whole response in one chained
 * expression.
 */
package org.dalnovan.common.payment.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionType;
import org.dalnovan.common.payment.PaymentType;

/**
 * A payment gateway's answer to a request.
 */
@Getter
public class PaymentResponseDTO {

    /**
     * Final and set only by the constructor; until their setters run, successful is false and
     * amount and paymentTransactionType are null.
     */
    private final PaymentType paymentType;
    private final PaymentGatewayType paymentGatewayType;
    private boolean successful;
    private Money amount;
    private PaymentTransactionType paymentTransactionType;
    /**
     * Final list that credit(String) appends to; callers reach the list itself through the Lombok
     * getter.
     */
    private final List<CreditDTO<PaymentResponseDTO>> credits = new ArrayList<>();

    public PaymentResponseDTO(PaymentType paymentType, PaymentGatewayType paymentGatewayType) {
        this.paymentType = paymentType;
        this.paymentGatewayType = paymentGatewayType;
    }

    /**
     * Returns this so calls chain, e.g. new PaymentResponseDTO(type,
     * gateway).successful(true).amount(total).
     */
    public PaymentResponseDTO successful(boolean successful) {
        this.successful = successful;
        return this;
    }

    public PaymentResponseDTO amount(Money amount) {
        this.amount = amount;
        return this;
    }

    public PaymentResponseDTO paymentTransactionType(PaymentTransactionType paymentTransactionType) {
        this.paymentTransactionType = paymentTransactionType;
        return this;
    }

    /** Adds the credit account of the given type that the transaction moved. */
    public CreditDTO<PaymentResponseDTO> credit(String creditType) {
        // Each call appends a new entry, even for a credit type already added, so two calls with
        // "gift" give two credits.
        CreditDTO<PaymentResponseDTO> credit = new CreditDTO<>(this).creditType(creditType);
        credits.add(credit);
        return credit;
    }
}
