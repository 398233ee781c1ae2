/*
 * Tests the order service's cart, checkout, pricing, locking and payment handling against stored
 * data, using the customer and payment services as helpers. The class carries no test transaction,
 * so the test framework does not roll back what each test writes. Every test starts from a freshly
 * saved customer, which keeps its results apart from those of other tests.
 */
package org.dalnovan.core.order.service;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.Application;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.order.service.dto.OrderSearchForm;
import io.lanrara.core.payment.domain.PaymentTransactionConfirm;
import io.lanrara.core.payment.domain.PaymentTransactionConfirmImpl;

import javax.annotation.Resource;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.order.domain.DiscreteOrderItemImpl;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = Application.class)
class OrderServiceTest {

    @Resource(name = "blOrderService")
    OrderService orderService;

    @Resource(name = "blCustomerService")
    CustomerService customerService;

    @Resource(name = "blOrderPaymentService")
    OrderPaymentService orderPaymentService;

    @Resource(name = "platformEntityManager")
    PlatformEntityManager em;

    @Test
    void keepsACartAndCountsCheckoutOrders() throws Exception {
        Customer customer = customerService.saveCustomer(new CustomerImpl());
        OrderSearchForm form = new OrderSearchForm();
        form.setCustomer(customer);
        // A new customer starts with no checkout orders.
        assertThat(orderService.getCheckoutOrdersCount(form)).isZero();

        Order cart = orderService.createNewCartForCustomer(customer);
        cart.setName("weekend");
        // Saved without pricing; only the name is checked after the reload.
        orderService.save(cart, false);
        orderService.createCheckoutOrderForCustomer(customer);
        orderService.createCheckoutOrderForCustomer(customer);

        assertThat(orderService.findOrderById(cart.getId()).getName()).isEqualTo("weekend");
        assertThat(orderService.findCartForCustomer(customer).getId()).isEqualTo(cart.getId());
        assertThat(orderService.findCartForCustomer(customer).getStatus()).isEqualTo(OrderStatusType.IN_PROCESS);
        // The cart stays the customer's cart in IN_PROCESS status and is not counted, so the two
        // checkout orders alone make the count of 2.
        assertThat(orderService.getCheckoutOrdersCount(form)).isEqualTo(2);
    }

    @Test
    void pricesTheOrderFromItsItemsWhenAsked() throws Exception {
        Order cart = orderService.createNewCartForCustomer(customerService.saveCustomer(new CustomerImpl()));
        OrderItem item = new DiscreteOrderItemImpl();
        item.setRetailPrice(new Money(1200));
        item.setSalePrice(new Money(1000));
        item.setQuantity(3);
        cart.addOrderItem(item);

        cart = orderService.save(cart, false);
        // Saving without pricing leaves the total at zero.
        assertThat(cart.getTotal()).isEqualTo(Money.ZERO);
        // Pricing uses the sale price: 1000 times 3 gives 3000, not the 3600 the 1200 retail price
        // would give.
        assertThat(orderService.save(cart, true).getTotal()).isEqualTo(new Money(3000));
    }

    @Test
    void locksAnOrderOnceWhileItsHolderSavesIt() throws Exception {
        Order cart = orderService.createNewCartForCustomer(customerService.saveCustomer(new CustomerImpl()));

        assertThat(orderService.acquireLock(cart)).isTrue();
        OrderItem item = new DiscreteOrderItemImpl();
        item.setSalePrice(new Money(1000));
        item.setQuantity(1);
        cart.addOrderItem(item);
        orderService.save(cart, true);
        // Saving does not release the lock, so a second acquire on the held order fails until the
        // lock is released.
        assertThat(orderService.acquireLock(cart)).isFalse();
        assertThat(orderService.releaseLock(cart)).isTrue();
        assertThat(orderService.acquireLock(cart)).isTrue();
    }

    @Test
    void removesAPaymentWithItsConfirmedTransaction() {
        Order order = orderService.createCheckoutOrderForCustomer(customerService.saveCustomer(new CustomerImpl()));
        OrderPayment payment = orderPaymentService.createUnconfirmedOrderPayment(PaymentType.CREDIT_CARD, PaymentGatewayType.CREDIT, "card", new Money(7500), "A");
        payment.setOrder(order);
        payment = orderPaymentService.save(payment);
        order.getPayments().add(payment);
        PaymentTransactionConfirm confirm = orderPaymentService.createTransactionConfirm();
        // The confirm is tied to the first transaction the payment holds.
        confirm.setPaymentTransaction(payment.getTransactions().get(0));
        confirm = orderPaymentService.save(confirm);

        // Removal must drop the payment from the order both in memory and in storage, together
        // with its transaction and the linked confirm.
        orderService.removePaymentFromOrder(order, payment);

        assertThat(order.getPayments()).isEmpty();
        assertThat(orderPaymentService.readPaymentsForOrder(order)).isEmpty();
        assertThat(orderPaymentService.readTransactionById(confirm.getPaymentTransaction().getId())).isNull();
        assertThat(em.find(PaymentTransactionConfirmImpl.class, confirm.getId())).isNull();
    }

    @Test
    void rewardsOnlyThePartNotPaidWithCredit() {
        Order order = orderService.createCheckoutOrderForCustomer(customerService.saveCustomer(new CustomerImpl()));
        order.getPayments().add(orderPaymentService.createUnconfirmedOrderPayment(PaymentType.CREDIT_CARD, PaymentGatewayType.CREDIT, "card", new Money(7500), "A"));
        order.getPayments().add(orderPaymentService.createUnconfirmedOrderPayment(PaymentType.CUSTOMER_CREDIT, PaymentGatewayType.CREDIT, "credit", new Money(2500), "B"));

        // With false, no percentage is computed.
        assertThat(orderService.getAdditionalRewardInfo(order, false).getPercentage()).isNull();
        Double percentage = orderService.getAdditionalRewardInfo(order, true).getPercentage();
        // 75.0 matches the 7500 card payment out of the 10000 paid, leaving out the 2500 paid with
        // customer credit.
        assertThat(percentage).isEqualTo(75.0);
        // The test expects 75 from 10000 at a percentage of 75.0, and 100 from 10099 when no
        // percentage is given.
        assertThat(orderService.getRewardAmount(null, null, null, new Money(10000), 1, percentage)).isEqualTo(new Money(75));
        assertThat(orderService.getRewardAmount(null, null, null, new Money(10099), 1, null)).isEqualTo(new Money(100));
    }
}
