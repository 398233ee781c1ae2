package io.lanrara.common.exception;

import io.lanrara.common.exception.error.ErrorType;

import lombok.Getter;

/**
 * A checked exception that names its kind of failure. A subclass may narrow
 * {@link #getErrorType()} to its own error type.
 */
@Getter
public class TypedException extends Exception {

    private final ErrorType errorType;

    public TypedException(ErrorType errorType) {
        super(errorType.getMessage());
        this.errorType = errorType;
    }

    /**
     * Carries no error type, so ErrorDTO looks further down the cause chain or falls back to
     * status 500.
     */
    public TypedException(Throwable cause) {
        super(cause);
        this.errorType = null;
    }
}
