/*
 * Typed exception carrying a catalog service error type, whose getter narrows the inherited error
 * type.
 */
package io.lanrara.core.catalog.service.exception;

import io.lanrara.common.exception.TypedException;
import io.lanrara.core.catalog.service.type.CatalogServiceErrorType;

/**
 * A catalog lookup found nothing usable.
 */
public class CatalogServiceException extends TypedException {

    public CatalogServiceException(CatalogServiceErrorType errorType) {
        super(errorType);
    }

    @Override
    public CatalogServiceErrorType getErrorType() {
        // The cast relies on the error type passed to this class's constructor.
        return (CatalogServiceErrorType) super.getErrorType();
    }
}
