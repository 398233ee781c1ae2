package org.dalnovan.common.payment.dto;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;

/**
 * What an external payment gateway is sent to start a payment: the gateway, the payment config
 * that names the shop's account there, the payment type and the amount to pay.
 */
@Getter
@Setter
public class PaymentGatewayRequestDTO {

    private PaymentGatewayType gatewayType;
    private String paymentConfigAlias;
    private PaymentType paymentType;
    /**
     * Money, so already rounded to its currency's digits.
     */
    private Money amount;
}
