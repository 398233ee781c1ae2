package io.lanrara.core.fulfillment.service.exception;

import io.lanrara.common.exception.TypedException;
import io.lanrara.common.exception.error.ErrorDTO;

import lombok.Getter;

/**
 * Fulfillment items could not be moved to another status; the error that caused it, if any, is
 * kept.
 */
@Getter
public class FulfillmentManagementException extends TypedException {

    private ErrorDTO error;

    public FulfillmentManagementException(FulfillmentManagementErrorType errorType) {
        super(errorType);
    }

    /**
     * Attaches the error behind the failure and returns this exception, so it can be built inside
     * a throw statement. Without it, error stays null.
     */
    public FulfillmentManagementException withError(ErrorDTO error) {
        this.error = error;
        return this;
    }

    @Override
    public FulfillmentManagementErrorType getErrorType() {
        return (FulfillmentManagementErrorType) super.getErrorType();
    }
}
