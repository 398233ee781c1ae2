/*
 * Signals a failed customer-offer operation by a CustomerOfferErrorType. getErrorType narrows the
 * stored type, and getError wraps this exception in a new ErrorDTO on every call.
 */
package io.lanrara.core.offer.service.exception;

import io.lanrara.common.exception.TypedException;
import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.core.offer.service.type.CustomerOfferErrorType;

public class CustomerOfferException extends TypedException {

    public CustomerOfferException(CustomerOfferErrorType errorType) {
        super(errorType);
    }

    @Override
    public CustomerOfferErrorType getErrorType() {
        return (CustomerOfferErrorType) super.getErrorType();
    }

    public ErrorDTO getError() {
        return new ErrorDTO(this);
    }
}
