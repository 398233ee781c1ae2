/*
 * Lists why a customer offer cannot be issued or found. Each constant holds its message, set by
 * the Lombok constructor and read through its getter.
 */
package io.lanrara.core.offer.service.type;

import io.lanrara.common.exception.error.ErrorType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum CustomerOfferErrorType implements ErrorType {
    ALREADY_EXIST("The customer already holds the offer."),
    EXCEED_MAX_DOWNLOAD_COUNT("The offer has been downloaded as often as it may be."),
    NO_CUSTOMER_OFFER("No customer offer has the id.");

    private final String message;
}
