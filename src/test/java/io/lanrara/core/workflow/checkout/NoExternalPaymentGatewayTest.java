package io.lanrara.core.workflow.checkout;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.lanrara.Application;
import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;

import javax.annotation.Resource;

import org.dalnovan.common.workflow.Processor;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

// Its own database, so that this second context leaves the shared one alone.
@SpringBootTest(classes = Application.class, properties = {"shop.payment.card-gateway.enabled=false",
        "spring.datasource.url=jdbc:h2:mem:nogateway;DB_CLOSE_DELAY=-1;DB_CLOSE_ON_EXIT=FALSE"})
class NoExternalPaymentGatewayTest {

    @Resource(name = "checkoutRequest")
    Processor checkoutRequest;

    @Resource(name = "blOrderService")
    OrderService orderService;

    @Resource(name = "blCustomerService")
    CustomerService customerService;

    @Test
    void failsWithoutAnExternalGateway() {
        CheckoutSeed seed = new CheckoutSeed();
        seed.setOrder(orderService.createCheckoutOrderForCustomer(customerService.saveCustomer(new CustomerImpl())));

        assertThatThrownBy(() -> checkoutRequest.doActivities(seed)).isInstanceOf(WorkflowException.class)
                .extracting(e -> ((WorkflowException) e).getErrorType()).isEqualTo(WorkflowErrorType.NO_EXTERNAL_PAYMENT_GATEWAY);
    }
}
