package org.dalnovan.common.vendor.service.exception;

/**
 * A payment could not be found or processed.
 */
public class PaymentException extends Exception {

    /**
     * Checked, so every gateway call must handle or declare it.
     */
    public PaymentException(String message) {
        super(message);
    }

    public PaymentException(String message, Throwable cause) {
        super(message, cause);
    }
}
