package org.dalnovan.common.payment.service;

import org.dalnovan.common.payment.PaymentGatewayType;

/**
 * The settings of one payment gateway.
 */
public interface PaymentGatewayConfiguration {

    /**
     * The provider matches configuration services on this value using equals.
     */
    PaymentGatewayType getGatewayType();
}
