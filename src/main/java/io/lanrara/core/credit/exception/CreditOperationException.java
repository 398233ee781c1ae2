package io.lanrara.core.credit.exception;

import io.lanrara.common.exception.TypedException;

/**
 * A credit account could not be issued, or an amount could not be moved on it.
 */
public class CreditOperationException extends TypedException {

    public CreditOperationException(CreditErrorType errorType) {
        super(errorType);
    }

    /**
     * The only constructor here takes a CreditErrorType, so for anything built through it the cast
     * holds.
     */
    @Override
    public CreditErrorType getErrorType() {
        return (CreditErrorType) super.getErrorType();
    }
}
