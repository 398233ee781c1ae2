/*
 * Drives the checkout request and checkout workflows against the full application and checks what
 * they leave on the order. The first test registers three card payment configs and binds a request
 * context for site 1. It gives the order a 10000 total with 3000 already paid by customer credit,
 * then runs checkoutRequest twice on the same order to check the issued checkout number and the
 * gateway request. The second test runs checkout on three orders to check how an unnamed order
 * gets its name. No test transaction wraps these tests, so configs are committed through the
 * transaction template and the request context is cleared after each test.
 */
package io.lanrara.core.workflow.checkout;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.Application;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.payment.domain.PaymentConfigImpl;
import io.lanrara.core.order.domain.PlacedOrder;

import javax.annotation.Resource;

import org.dalnovan.common.address.domain.AddressImpl;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.payment.dto.PaymentGatewayRequestDTO;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.common.workflow.Processor;
import org.dalnovan.core.order.domain.FulfillmentGroupImpl;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = Application.class)
class CheckoutWorkflowTest {

    @Resource(name = "checkoutRequest")
    Processor checkoutRequest;

    @Resource(name = "checkout")
    Processor checkout;

    @Resource(name = "blOrderService")
    OrderService orderService;

    @Resource(name = "blCustomerService")
    CustomerService customerService;

    @Resource(name = "blOrderPaymentService")
    OrderPaymentService orderPaymentService;

    @Resource(name = "platformEntityManager")
    PlatformEntityManager em;

    @Resource
    TransactionTemplate transactionTemplate;

    /**
     * The first test sets the request context statically; clearing it keeps site 1 from leaking
     * into later tests.
     */
    @AfterEach
    void endRequest() {
        BroadleafRequestContext.setBroadleafRequestContext(null);
    }

    @Test
    void issuesTheCheckoutNumberAndBuildsTheGatewayRequest() throws Exception {
        // The three configs share the CARD gateway and CREDIT_CARD type and differ only by site
        // and priority: site 2 at 0, site 1 at 2, and any site at 1.
        config("card-other-site", 2L, PaymentType.CREDIT_CARD, 0);
        config("card-site", 1L, PaymentType.CREDIT_CARD, 2);
        config("card-any-site", null, PaymentType.CREDIT_CARD, 1);
        BroadleafRequestContext context = new BroadleafRequestContext();
        context.setCurrentSiteId(1L);
        BroadleafRequestContext.setBroadleafRequestContext(context);
        Order order = orderService.createCheckoutOrderForCustomer(customerService.saveCustomer(new CustomerImpl()));
        order.setTotal(new Money(10000));
        orderService.addPaymentToOrder(order, orderPaymentService.createUnconfirmedOrderPayment(PaymentType.CUSTOMER_CREDIT,
                PaymentGatewayType.CREDIT, "credit", new Money(3000), "A"), null);

        CheckoutSeed seed = seed(order, PaymentType.CREDIT_CARD);
        checkoutRequest.doActivities(seed);

        String checkoutNumber = ((PlacedOrder) seed.getOrder()).getCheckoutNumber();
        // The issued number is four capital letters followed by 15 to 17 digits.
        assertThat(checkoutNumber).matches("[A-Z]{4}\\d{15,17}");
        // Reading the order back by id checks that the number was stored, not only set on the
        // seed's order.
        assertThat(((PlacedOrder) orderService.findOrderById(order.getId())).getCheckoutNumber()).isEqualTo(checkoutNumber);
        PaymentGatewayRequestDTO request = seed.getPaymentGatewayRequestDTO();
        assertThat(request.getGatewayType()).isEqualTo(PaymentGatewayType.CARD);
        assertThat(request.getPaymentType()).isEqualTo(PaymentType.CREDIT_CARD);
        // With site 1 current, the expected pick is the any-site config at priority 1, not the
        // site-1 config at priority 2.
        assertThat(request.getPaymentConfigAlias()).isEqualTo("card-any-site");
        // The gateway amount is what remains unpaid: the 10000 total minus the 3000 customer
        // credit payment gives 7000.
        assertThat(request.getAmount()).isEqualTo(new Money(7000));

        // A repeated request keeps the number; with no payment type, the gateway's prior config is used.
        seed = seed(seed.getOrder(), null);
        checkoutRequest.doActivities(seed);
        assertThat(((PlacedOrder) seed.getOrder()).getCheckoutNumber()).isEqualTo(checkoutNumber);
        // The expected alias here is the site-2 config, even though the context still names site
        // 1.
        assertThat(seed.getPaymentGatewayRequestDTO().getPaymentConfigAlias()).isEqualTo("card-other-site");
    }

    @Test
    void namesAnUnnamedOrderAfterTheCustomerOrTheAddress() throws Exception {
        CustomerImpl named = new CustomerImpl();
        named.setFullName("Kim Minji");
        Order customerNamed = orderService.createCheckoutOrderForCustomer(customerService.saveCustomer(named));
        Order addressNamed = orderService.createCheckoutOrderForCustomer(customerService.saveCustomer(new CustomerImpl()));
        AddressImpl address = new AddressImpl();
        address.setFullName("Lee Jiho");
        // The customer of this order has no name, so the address name is reached through a
        // fulfillment group linked both ways to the order.
        FulfillmentGroupImpl fulfillmentGroup = new FulfillmentGroupImpl();
        fulfillmentGroup.setOrder(addressNamed);
        fulfillmentGroup.setAddress(address);
        addressNamed.getFulfillmentGroups().add(fulfillmentGroup);
        Order alreadyNamed = orderService.createCheckoutOrderForCustomer(customerService.saveCustomer(named));
        alreadyNamed.setName("gift");

        for (Order order : new Order[] {customerNamed, addressNamed, alreadyNamed}) {
            checkout.doActivities(seed(order, null));
        }

        assertThat(orderService.findOrderById(customerNamed.getId()).getName()).isEqualTo("Kim Minji");
        assertThat(orderService.findOrderById(addressNamed.getId()).getName()).isEqualTo("Lee Jiho");
        // The name set in memory survives, while the stored order is expected to have none, since
        // only the in-memory object was given a name.
        assertThat(alreadyNamed.getName()).isEqualTo("gift");
        assertThat(orderService.findOrderById(alreadyNamed.getId()).getName()).isNull();
    }

    /**
     * Builds the seed for one workflow run; a null payment type is passed on as is.
     */
    private CheckoutSeed seed(Order order, PaymentType paymentType) {
        CheckoutSeed seed = new CheckoutSeed();
        seed.setOrder(order);
        seed.setPaymentType(paymentType);
        return seed;
    }

    /**
     * Persists one CARD gateway config and commits it in its own transaction, so the workflows,
     * which run outside any test transaction, can find it.
     */
    private void config(String alias, Long siteId, PaymentType paymentType, int priority) {
        PaymentConfigImpl config = new PaymentConfigImpl();
        config.setAlias(alias);
        config.setGatewayType(PaymentGatewayType.CARD);
        config.setPaymentType(paymentType);
        config.setSiteId(siteId);
        config.setPriority(priority);
        transactionTemplate.executeWithoutResult(status -> em.persist(config));
    }
}
