/*
 * Declares the payment operations used by order code: saving, loading and deleting payments,
 * transactions and confirms, building an unconfirmed payment, summing an order's payments and
 * splitting a refund across payment types. Reference-number lookup and refund splitting are the
 * only methods that declare checked exceptions.
 */
package org.dalnovan.core.payment.service;

import io.lanrara.core.order.service.dto.RefundPaymentDTO;
import io.lanrara.core.payment.domain.PaymentTransactionConfirm;

import java.util.List;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.domain.PaymentTransaction;
import org.dalnovan.core.pricing.service.exception.PricingException;

public interface OrderPaymentService {

    OrderPayment save(OrderPayment payment);

    PaymentTransaction save(PaymentTransaction transaction);

    PaymentTransactionConfirm save(PaymentTransactionConfirm transactionConfirm);

    OrderPayment readPaymentById(Long paymentId);

    List<OrderPayment> readPaymentsForOrder(Order order);

    OrderPayment create();

    void delete(OrderPayment payment);

    PaymentTransaction createTransaction();

    PaymentTransaction readTransactionById(Long transactionId);

    /**
     * Builds a payment together with its first transaction from the given type, gateway, alias,
     * amount and reference number.
     */
    OrderPayment createUnconfirmedOrderPayment(PaymentType paymentType, PaymentGatewayType paymentGatewayType, String alias, Money amount, String referenceNumber);

    /**
     * Returns the sum of the order's payment amounts as Money, zero when there are none.
     */
    Money getOrderPaymentTotal(Order cart);

    /**
     * 결제수단별 환불금액 계산 로직
     *
     * @param order                   환불 대상 주문
     * @param refundAmount            환불금액
     * @param alreadyRefundedPayments 이미 환불된 주문의 결제정보
     * @return 결제수단별 환불 정보
     */
    RefundPaymentDTO getRefundablePayments(Order order, Money refundAmount, List<OrderPayment> alreadyRefundedPayments) throws PricingException;

    /**
     * Returns the single payment with this reference number and throws PaymentException when more
     * than one exists.
     */
    OrderPayment findOrderPaymentByReferenceNumber(String referenceNumber) throws PaymentException;

    PaymentTransactionConfirm createTransactionConfirm();
}
