package org.dalnovan.core.pricing.service.exception;

/**
 * An order could not be priced.
 */
public class PricingException extends Exception {

    /**
     * Carries only a message; there is no constructor taking a cause.
     */
    public PricingException(String message) {
        super(message);
    }
}
