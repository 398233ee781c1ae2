package io.lanrara.core.order.service.exception;

/**
 * A cart could not be changed.
 */
public class CartOperationException extends Exception {

    /**
     * A checked exception, so every caller of the cart methods must handle or declare it.
     */
    public CartOperationException(String message) {
        super(message);
    }
}
