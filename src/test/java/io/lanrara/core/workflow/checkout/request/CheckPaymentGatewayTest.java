/*
 * Checks that CheckPaymentGateway refuses a gateway list holding only the CREDIT type: asking it
 * for a configuration service throws a WorkflowException whose error type is
 * NO_EXTERNAL_PAYMENT_GATEWAY.
 */
package io.lanrara.core.workflow.checkout.request;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.lanrara.Application;
import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.payment.PaymentGatewayType;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = Application.class)
class CheckPaymentGatewayTest {

    @Resource(name = "checkPaymentGatewayActivity")
    CheckPaymentGateway checkPaymentGateway;

    @Test
    void failsWithoutAnExternalGateway() {
        // The error type is read through a cast, because the matcher knows the thrown value only
        // as a Throwable.
        assertThatThrownBy(() -> checkPaymentGateway.getPaymentGatewayConfigurationService(List.of(PaymentGatewayType.CREDIT)))
                .isInstanceOf(WorkflowException.class)
                .extracting(e -> ((WorkflowException) e).getErrorType()).isEqualTo(WorkflowErrorType.NO_EXTERNAL_PAYMENT_GATEWAY);
    }
}
