/*
 * Signals a failed candidate-offer operation by a CandidateOfferErrorType. getErrorType narrows
 * the type kept by TypedException, so callers need no cast.
 */
package io.lanrara.core.offer.service.exception;

import io.lanrara.common.exception.TypedException;
import io.lanrara.core.offer.service.type.CandidateOfferErrorType;

public class CandidateOfferException extends TypedException {

    public CandidateOfferException(CandidateOfferErrorType errorType) {
        super(errorType);
    }

    @Override
    public CandidateOfferErrorType getErrorType() {
        return (CandidateOfferErrorType) super.getErrorType();
    }
}
