/*
 * Defines payment gateways as EnumType constants that carry an external flag. The five-argument
 * constructor leaves the flag false, so only constants built with the six-argument constructor and
 * true count as external; of the two here, that is CARD.
 */
package org.dalnovan.common.payment;

import io.lanrara.common.enumeration.EnumType;

import java.util.List;

import lombok.Getter;

/**
 * The gateway that processes a payment.
 */
public class PaymentGatewayType extends EnumType<PaymentGatewayType> {

    public static final PaymentGatewayType CREDIT = new PaymentGatewayType(1, "CREDIT", "Credit", "적립금", "global.type.payment.gateway.type.credit");
    public static final PaymentGatewayType CARD = new PaymentGatewayType(2, "CARD", "Card Gateway", "카드 결제 대행", "global.type.payment.gateway.type.card", true);

    /** Whether the gateway is an outside service that the customer is sent to. */
    @Getter
    private boolean external;

    public PaymentGatewayType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    public PaymentGatewayType(int order, String type, String friendlyType, String description, String messageKey, boolean external) {
        this(order, type, friendlyType, description, messageKey);
        this.external = external;
    }

    /**
     * Filters the instances that EnumType.getInstances returns for this class down to those whose
     * flag is set; toList gives an unmodifiable list.
     */
    public static List<PaymentGatewayType> getExternalPaymentGateways() {
        return getInstances(PaymentGatewayType.class).stream().filter(PaymentGatewayType::isExternal).toList();
    }
}
