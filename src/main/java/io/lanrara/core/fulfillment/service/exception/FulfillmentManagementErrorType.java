package io.lanrara.core.fulfillment.service.exception;

import io.lanrara.common.exception.error.ErrorType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum FulfillmentManagementErrorType implements ErrorType {
    ERROR_DURING_SAVE_ITEMS("The fulfillment items could not be saved."),
    NO_SAVED_ITEMS("No fulfillment item was saved."),
    /**
     * Raised when a requested quantity is more than what is left of the item.
     */
    OVERFLOW_AVAILABLE_QUANTITY("The quantity is more than what is left of the item.");

    private final String message;
}
