/*
 * Error types for workflow failures, each holding the fixed message given to its constructor and
 * read through Lombok's getMessage().
 */
package io.lanrara.common.workflow.exception;

import io.lanrara.common.exception.error.ErrorType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum WorkflowErrorType implements ErrorType {
    INVALID_CLAIM_NUMBER("The claim number is not valid."),
    NO_EXTERNAL_PAYMENT_GATEWAY("No external payment gateway is configured.");

    private final String message;
}
