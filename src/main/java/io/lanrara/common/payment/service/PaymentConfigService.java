package io.lanrara.common.payment.service;

import io.lanrara.common.payment.domain.PaymentConfig;

import java.util.List;

import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;

/**
 * Types are compared by their stored strings, and equal priorities are ordered by id.
 */
public interface PaymentConfigService {

    /** The configs that take the payment type on the site (or on every site), by priority. */
    List<PaymentConfig> getAcceptablePaymentConfig(Long siteId, PaymentType paymentType);

    /** The gateway's config of the lowest priority, null if it has none. */
    PaymentConfig getPriorPaymentConfig(PaymentGatewayType gatewayType);
}
