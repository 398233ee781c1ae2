package org.dalnovan.core.offer.service.exception;

/**
 * An offer could not be applied to an order.
 */
public class OfferException extends Exception {

    /**
     * Carries only a message; there is no constructor that takes a cause.
     */
    public OfferException(String message) {
        super(message);
    }
}
