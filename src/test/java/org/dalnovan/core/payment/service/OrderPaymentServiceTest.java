/*
 * Tests the order payment service against the full application context, with each test in a
 * transaction that Spring rolls back, so saved customers, orders and payments do not outlast it.
 * Payments are built unconfirmed, tied to an order and saved through the pay helper. The tests
 * then check lookup by reference number, the order's payment total and how a refund amount is
 * split across payment types. They also check that an ambiguous reference number or an oversized
 * refund raises an exception.
 */
package org.dalnovan.core.payment.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import io.lanrara.Application;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.service.dto.RefundPaymentDTO;
import io.lanrara.core.order.service.dto.RefundPaymentItemDTO;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = Application.class)
@Transactional
class OrderPaymentServiceTest {

    @Resource(name = "blOrderPaymentService")
    OrderPaymentService orderPaymentService;

    @Resource(name = "blOrderService")
    OrderService orderService;

    @Resource(name = "blCustomerService")
    CustomerService customerService;

    @Test
    void savesAnUnconfirmedPaymentAndTotalsTheOrder() throws Exception {
        Order order = checkoutOrder();
        // A new checkout order with no saved payments totals zero.
        assertThat(orderPaymentService.getOrderPaymentTotal(order)).isEqualTo(Money.ZERO);

        OrderPayment payment = pay(order, PaymentType.CREDIT_CARD, 30000, "REF-1");
        pay(order, PaymentType.CUSTOMER_CREDIT, 5000, "REF-2");

        OrderPayment found = orderPaymentService.findOrderPaymentByReferenceNumber("REF-1");
        assertThat(found.getId()).isEqualTo(payment.getId());
        // A new unconfirmed payment carries exactly one transaction, of type UNCONFIRMED and for
        // its full amount.
        assertThat(found.getTransactions()).hasSize(1);
        assertThat(found.getTransactions().get(0).getType()).isEqualTo(PaymentTransactionType.UNCONFIRMED);
        assertThat(found.getTransactions().get(0).getAmount()).isEqualTo(new Money(30000));
        // The total adds both payment types and includes unconfirmed payments: 30000 + 5000 =
        // 35000.
        assertThat(orderPaymentService.getOrderPaymentTotal(order)).isEqualTo(new Money(35000));
    }

    @Test
    void refusesAReferenceNumberSharedByTwoPayments() throws Exception {
        Order order = checkoutOrder();
        pay(order, PaymentType.CREDIT_CARD, 1000, "REF-TWICE");
        pay(order, PaymentType.CREDIT_CARD, 2000, "REF-TWICE");

        // Lookup by reference number needs a unique match, and two payments sharing one make it
        // throw instead of returning either.
        assertThatThrownBy(() -> orderPaymentService.findOrderPaymentByReferenceNumber("REF-TWICE")).isInstanceOf(PaymentException.class);
    }

    @Test
    void splitsARefundOverPaymentTypesFromTheLastType() throws Exception {
        CheckoutOrder order = checkoutOrder();
        // The pay helper only sets the payment's order, so this test also appends each saved
        // payment to the order's own list.
        order.getPayments().add(pay(order, PaymentType.CREDIT_CARD, 30000, "CARD"));
        order.getPayments().add(pay(order, PaymentType.CUSTOMER_CREDIT, 20000, "CREDIT"));
        // This earlier credit card payment is never saved or attached to the order and is only
        // passed in as the list of already refunded payments.
        List<OrderPayment> refunded = List.of(orderPaymentService.createUnconfirmedOrderPayment(
                PaymentType.CREDIT_CARD, PaymentGatewayType.CREDIT, "card", new Money(5000), "EARLIER"));

        // The split takes from the last-added type first: 40000 uses all 20000 of customer credit,
        // then the remaining 20000 from the credit card.
        RefundPaymentDTO refund = orderPaymentService.getRefundablePayments(order, new Money(40000), refunded);
        // Calling again with identical arguments, together with the size check below, shows that
        // the call adds no payments to the order.
        orderPaymentService.getRefundablePayments(order, new Money(40000), refunded);

        assertThat(refund.getTotal()).isEqualTo(new Money(40000));
        assertThat(refund.getRefundPaymentItems()).extracting(RefundPaymentItemDTO::getPaymentType, RefundPaymentItemDTO::getAmount)
                .containsExactly(tuple(PaymentType.CUSTOMER_CREDIT, new Money(20000)),
                        tuple(PaymentType.CREDIT_CARD, new Money(20000)));
        assertThat(order.getPayments()).hasSize(2);
        // Asking for 55001, above the 50000 paid in, makes the service throw PricingException.
        assertThatThrownBy(() -> orderPaymentService.getRefundablePayments(order, new Money(55001), refunded))
                .isInstanceOf(PricingException.class);
    }

    /**
     * The order belongs to a newly saved customer with no fields set.
     */
    private CheckoutOrder checkoutOrder() {
        return orderService.createCheckoutOrderForCustomer(customerService.saveCustomer(new CustomerImpl()));
    }

    /**
     * Always uses the CREDIT gateway and a fixed config alias, and returns what save returns,
     * whose id the tests compare against.
     */
    private OrderPayment pay(Order order, PaymentType type, long amount, String referenceNumber) {
        OrderPayment payment = orderPaymentService.createUnconfirmedOrderPayment(type, PaymentGatewayType.CREDIT, "alias", new Money(amount), referenceNumber);
        payment.setOrder(order);
        return orderPaymentService.save(payment);
    }
}
