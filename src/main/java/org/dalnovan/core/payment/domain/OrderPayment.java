/*
 * Describes a payment toward an order: its amount, payment and gateway types, a configuration
 * alias, a reference number, an active flag and the transactions made for it. The default
 * isConfirmed works only from getTransactions, so its answer depends on that list being loaded.
 */
package org.dalnovan.core.payment.domain;

import java.io.Serializable;
import java.util.List;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.order.domain.Order;

/**
 * A payment of an order, with the transactions its gateway made for it.
 */
public interface OrderPayment extends Serializable {

    Long getId();

    Order getOrder();

    void setOrder(Order order);

    Money getAmount();

    void setAmount(Money amount);

    PaymentType getType();

    void setType(PaymentType type);

    PaymentGatewayType getPaymentGatewayType();

    void setPaymentGatewayType(PaymentGatewayType paymentGatewayType);

    String getPaymentConfigAlias();

    void setPaymentConfigAlias(String paymentConfigAlias);

    String getReferenceNumber();

    void setReferenceNumber(String referenceNumber);

    boolean isActive();

    void setActive(boolean active);

    List<PaymentTransaction> getTransactions();

    void addTransaction(PaymentTransaction transaction);

    /** Whether a transaction beyond the unconfirmed one has been recorded. */
    default boolean isConfirmed() {
        // With transactions of types UNCONFIRMED and UNCONFIRMED this is false, and an empty list
        // also gives false. Adding any other type makes it true, even a failed transaction,
        // because success is not checked. A transaction with a null type also counts.
        return getTransactions().stream().anyMatch(transaction -> !PaymentTransactionType.UNCONFIRMED.equals(transaction.getType()));
    }
}
