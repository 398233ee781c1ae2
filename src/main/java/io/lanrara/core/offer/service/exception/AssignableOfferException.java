/*
 * Signals that an offer could not be assigned, using an AssignableOfferErrorType plus a message
 * and status kept on the exception itself. The one-argument constructor copies both from the error
 * type, and the three-argument one takes those of an underlying failure. getMessage returns the
 * stored message.
 */
package io.lanrara.core.offer.service.exception;

import io.lanrara.common.exception.TypedException;
import io.lanrara.core.offer.service.type.AssignableOfferErrorType;

import lombok.Getter;

/**
 * An offer could not be assigned; it may carry the message and status of the failure behind it.
 */
public class AssignableOfferException extends TypedException {

    private final String message;
    @Getter
    private final int status;

    public AssignableOfferException(AssignableOfferErrorType errorType) {
        this(errorType, errorType.getMessage(), errorType.getStatus());
    }

    public AssignableOfferException(AssignableOfferErrorType errorType, String message, int status) {
        super(errorType);
        this.message = message;
        this.status = status;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Narrows the stored type so callers can compare it with AssignableOfferErrorType constants
     * without a cast.
     */
    @Override
    public AssignableOfferErrorType getErrorType() {
        return (AssignableOfferErrorType) super.getErrorType();
    }
}
