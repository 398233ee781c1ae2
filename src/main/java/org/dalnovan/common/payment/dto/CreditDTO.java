package org.dalnovan.common.payment.dto;

import lombok.Getter;

/**
 * One credit account used in a payment request or answered in its response; {@link #done()} goes
 * back to that request or response.
 */
@Getter
public class CreditDTO<T> {

    private final T parent;
    private String creditType;
    private String accountNumber;
    private String amount;
    private Long transactionId;

    public CreditDTO(T parent) {
        this.parent = parent;
    }

    /**
     * Each setter returns this for chaining; done() then hands back the request or response.
     */
    public CreditDTO<T> creditType(String creditType) {
        this.creditType = creditType;
        return this;
    }

    public CreditDTO<T> accountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
        return this;
    }

    public CreditDTO<T> amount(String amount) {
        this.amount = amount;
        return this;
    }

    public CreditDTO<T> transactionId(Long transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public T done() {
        return parent;
    }
}
