/*
 * Declares persistence operations for order payments, their gateway transactions and their
 * transaction confirmations. It covers creating, saving and deleting them and looking them up by
 * id, by order or by reference number. It also gives an order's payment total, which callers must
 * check for null when the order has no payments.
 */
package org.dalnovan.core.payment.dao;

import io.lanrara.core.payment.domain.PaymentTransactionConfirm;

import java.math.BigDecimal;
import java.util.List;

import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.domain.PaymentTransaction;

public interface OrderPaymentDao {

    /**
     * Three save overloads are chosen by argument type: a payment, a transaction or a
     * confirmation.
     */
    OrderPayment save(OrderPayment payment);

    PaymentTransaction save(PaymentTransaction transaction);

    PaymentTransactionConfirm save(PaymentTransactionConfirm transactionConfirm);

    OrderPayment readPaymentById(Long paymentId);

    List<OrderPayment> readPaymentsForOrder(Order order);

    OrderPayment create();

    PaymentTransaction createTransaction();

    PaymentTransaction readTransactionById(Long transactionId);

    /** The sum of the order's payments, or null when it has none. */
    BigDecimal getOrderPaymentTotal(Order cart);

    /**
     * Declares PaymentException, so callers of a reference-number lookup must handle it.
     */
    OrderPayment findOrderPaymentByReferenceNumber(String referenceNumber) throws PaymentException;

    PaymentTransactionConfirm createTransactionConfirm();

    void delete(OrderPayment payment);
}
