package io.lanrara.core.workflow.checkout;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.payment.dto.PaymentGatewayRequestDTO;
import org.dalnovan.core.order.domain.Order;

/**
 * What the checkout workflows work on: the order, how it is to be paid and, once built, the request
 * for the external payment gateway.
 */
@Getter
@Setter
public class CheckoutSeed {

    private Order order;
    private PaymentType paymentType;
    private String paymentConfigAlias;
    /**
     * Stays null until the gateway request has been built.
     */
    private PaymentGatewayRequestDTO paymentGatewayRequestDTO;
}
