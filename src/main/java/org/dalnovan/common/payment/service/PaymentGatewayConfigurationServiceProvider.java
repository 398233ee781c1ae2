package org.dalnovan.common.payment.service;

import org.dalnovan.common.payment.PaymentGatewayType;

/**
 * Maps a gateway type to the configuration service that serves it.
 */
public interface PaymentGatewayConfigurationServiceProvider {

    /** The configuration service of the gateway, null if the program has none for it. */
    PaymentGatewayConfigurationService getGatewayConfigurationService(PaymentGatewayType gatewayType);
}
