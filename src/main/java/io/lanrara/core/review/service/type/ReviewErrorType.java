/*
 * Lists the review error codes, each with a fixed message exposed by Lombok's getMessage.
 */
package io.lanrara.core.review.service.type;

import io.lanrara.common.exception.error.ErrorType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ReviewErrorType implements ErrorType {
    REVIEW_NOT_FOUND("The review is not found."),
    STATUSES_ARE_EQUAL("The review already has this status.");

    private final String message;
}
