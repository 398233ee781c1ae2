/*
 * Lists why an offer cannot be assigned. Lombok generates the constructor that stores each
 * constant's message and the getter that returns it.
 */
package io.lanrara.core.offer.service.type;

import io.lanrara.common.exception.error.ErrorType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum AssignableOfferErrorType implements ErrorType {
    NO_CUSTOMER("No active customer is given."),
    NO_ASSIGNABLE_OFFER("No assignable offer has the code or id."),
    NOT_ASSIGNABLE("The offer cannot be assigned to the customer.");

    private final String message;
}
