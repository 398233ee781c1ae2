/*
 * Picks the configuration service of a gateway type from every PaymentGatewayConfigurationService
 * bean in the context, or returns null when none reports that type.
 */
package org.dalnovan.common.payment.service;

import org.dalnovan.common.payment.PaymentGatewayType;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Finds the gateway's configuration service among the program's beans.
 */
@Service("blPaymentGatewayConfigurationServiceProvider")
public class PaymentGatewayConfigurationServiceProviderImpl implements PaymentGatewayConfigurationServiceProvider {

    @Autowired
    protected ObjectProvider<PaymentGatewayConfigurationService> configurationServices;

    @Override
    public PaymentGatewayConfigurationService getGatewayConfigurationService(PaymentGatewayType gatewayType) {
        // orderedStream follows the beans' declared order, so when two services report the same
        // type the earlier one wins; a null gatewayType throws NullPointerException because equals
        // is called on it.
        return configurationServices.orderedStream()
                .filter(service -> gatewayType.equals(service.getConfiguration().getGatewayType()))
                .findFirst().orElse(null);
    }
}
