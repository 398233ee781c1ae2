/*
 * Six gateway operations with one shape: each takes a request DTO and either returns the gateway's
 * response or throws PaymentException.
 */
package org.dalnovan.common.payment.service;

import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.vendor.service.exception.PaymentException;

/**
 * The transactions a payment gateway runs on a payment.
 */
public interface PaymentGatewayTransactionService {

    /**
     * The caller chooses the transaction by the method it calls, since the request DTO carries no
     * operation field.
     */
    PaymentResponseDTO authorize(PaymentRequestDTO paymentRequestDTO) throws PaymentException;

    PaymentResponseDTO capture(PaymentRequestDTO paymentRequestDTO) throws PaymentException;

    PaymentResponseDTO authorizeAndCapture(PaymentRequestDTO paymentRequestDTO) throws PaymentException;

    PaymentResponseDTO reverseAuthorize(PaymentRequestDTO paymentRequestDTO) throws PaymentException;

    PaymentResponseDTO refund(PaymentRequestDTO paymentRequestDTO) throws PaymentException;

    PaymentResponseDTO voidPayment(PaymentRequestDTO paymentRequestDTO) throws PaymentException;
}
