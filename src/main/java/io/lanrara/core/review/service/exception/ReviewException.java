/*
 * Carries a ReviewErrorType; getErrorType narrows the base type by a cast that matches the sole
 * constructor here.
 */
package io.lanrara.core.review.service.exception;

import io.lanrara.common.exception.TypedException;
import io.lanrara.core.review.service.type.ReviewErrorType;

public class ReviewException extends TypedException {

    public ReviewException(ReviewErrorType errorType) {
        super(errorType);
    }

    @Override
    public ReviewErrorType getErrorType() {
        return (ReviewErrorType) super.getErrorType();
    }
}
