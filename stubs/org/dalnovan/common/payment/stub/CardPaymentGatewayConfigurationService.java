package org.dalnovan.common.payment.stub;

import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.payment.dto.PaymentGatewayRequestDTO;
import org.dalnovan.common.payment.service.PaymentGatewayConfiguration;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationService;
import org.springframework.stereotype.Component;

/**
 * STAND-IN for the configuration service of an outside card payment gateway, which this program
 * cannot reach: it builds the gateway request from the payment config alias and payment type it is
 * given, and sends nothing. A real gateway's configuration service replaces this bean.
 */
@Component("rcmCardPaymentGatewayConfigurationService")
public class CardPaymentGatewayConfigurationService implements PaymentGatewayConfigurationService {

    @Override
    public PaymentGatewayConfiguration getConfiguration() {
        return () -> PaymentGatewayType.CARD;
    }

    @Override
    public PaymentGatewayRequestDTO getPaymentGatewayRequestDTO(String paymentConfigAlias, PaymentType paymentType) {
        PaymentGatewayRequestDTO dto = new PaymentGatewayRequestDTO();
        dto.setGatewayType(PaymentGatewayType.CARD);
        dto.setPaymentConfigAlias(paymentConfigAlias);
        dto.setPaymentType(paymentType);
        return dto;
    }
}
