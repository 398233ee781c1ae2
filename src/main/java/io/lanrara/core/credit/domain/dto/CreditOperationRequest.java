/*
 * Builds a credit request: one of two public constructors fixes whether the amount is added or
 * subtracted and with which add or subtract type, and chained with* methods fill in the optional
 * cause, customer, availability window and flags. Fields have getters but no setters, so after
 * construction they change only through the with* methods and addAttribute.
 */
package io.lanrara.core.credit.domain.dto;

import io.lanrara.core.credit.domain.type.CreditAddType;
import io.lanrara.core.credit.domain.type.CreditProcessType;
import io.lanrara.core.credit.domain.type.CreditSubtractType;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;

import org.dalnovan.common.currency.domain.BroadleafCurrency;
import org.dalnovan.profile.core.domain.Customer;

/**
 * An amount to deposit on, or subtract from, the credit account of the account number.
 */
@Getter
@NoArgsConstructor
public class CreditOperationRequest {

    private String accountNumber;
    private CreditProcessType creditProcessType;
    private CreditAddType creditAddType;
    private CreditSubtractType creditSubtractType;
    private BigDecimal amount;
    private BroadleafCurrency currency;
    private String cause;
    private Customer customer;
    private LocalDateTime availableAt;
    private LocalDateTime availableUntil;
    private boolean needConfirm;
    private boolean shouldSyncExternal;
    private final Map<String, Object> attributes = new HashMap<>();

    /**
     * Sets the process type to ADD and leaves the subtract type null.
     */
    public CreditOperationRequest(String accountNumber, CreditAddType creditAddType, BigDecimal amount, BroadleafCurrency currency) {
        this(accountNumber, amount, currency);
        this.creditProcessType = CreditProcessType.ADD;
        this.creditAddType = creditAddType;
    }

    /**
     * Sets the process type to SUBTRACT and leaves the add type null.
     */
    public CreditOperationRequest(String accountNumber, CreditSubtractType creditSubtractType, BigDecimal amount, BroadleafCurrency currency) {
        this(accountNumber, amount, currency);
        this.creditProcessType = CreditProcessType.SUBTRACT;
        this.creditSubtractType = creditSubtractType;
    }

    /**
     * Sets the fields both public constructors share; it sets no process type, so each public
     * constructor sets its own.
     */
    private CreditOperationRequest(String accountNumber, BigDecimal amount, BroadleafCurrency currency) {
        this.accountNumber = accountNumber;
        this.amount = amount;
        this.currency = currency;
    }

    public CreditOperationRequest withAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
        return this;
    }

    public CreditOperationRequest withAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public CreditOperationRequest withCause(String cause) {
        this.cause = cause;
        return this;
    }

    /**
     * Changes the process type alone; the add and subtract types set earlier stay as they were, so
     * switching from ADD to SUBTRACT keeps the old add type and no subtract type.
     */
    public CreditOperationRequest withCreditProcessType(CreditProcessType creditProcessType) {
        this.creditProcessType = creditProcessType;
        return this;
    }

    /**
     * Sets the add type without touching the process type.
     */
    public CreditOperationRequest withCreditAddType(CreditAddType creditAddType) {
        this.creditAddType = creditAddType;
        return this;
    }

    public CreditOperationRequest withCustomer(Customer customer) {
        this.customer = customer;
        return this;
    }

    public CreditOperationRequest withAvailableAt(LocalDateTime availableAt) {
        this.availableAt = availableAt;
        return this;
    }

    public CreditOperationRequest withAvailableUntil(LocalDateTime availableUntil) {
        this.availableUntil = availableUntil;
        return this;
    }

    public CreditOperationRequest withNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
        return this;
    }

    public CreditOperationRequest withShouldSyncExternal(boolean shouldSyncExternal) {
        this.shouldSyncExternal = shouldSyncExternal;
        return this;
    }

    /**
     * A later value under the same name replaces the earlier one; values are stored as given.
     */
    public void addAttribute(String name, Object value) {
        attributes.put(name, value);
    }
}
