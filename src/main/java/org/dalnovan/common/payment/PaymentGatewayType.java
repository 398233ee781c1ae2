package org.dalnovan.common.payment;

import io.lanrara.common.enumeration.EnumType;

/**
 * The gateway that processes a payment.
 */
public class PaymentGatewayType extends EnumType<PaymentGatewayType> {

    public static final PaymentGatewayType CREDIT = new PaymentGatewayType(1, "CREDIT", "Credit", "적립금", "global.type.payment.gateway.type.credit");

    public PaymentGatewayType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
