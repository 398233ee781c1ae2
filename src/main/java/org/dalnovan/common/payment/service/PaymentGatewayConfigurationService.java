package org.dalnovan.common.payment.service;

import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.payment.dto.PaymentGatewayRequestDTO;

/**
 * One payment gateway's configuration, and the requests that start a payment there.
 */
public interface PaymentGatewayConfigurationService {

    /**
     * Its gateway type decides which gateway the provider hands this service out for.
     */
    PaymentGatewayConfiguration getConfiguration();

    PaymentGatewayRequestDTO getPaymentGatewayRequestDTO(String paymentConfigAlias, PaymentType paymentType);
}
