/*
 * Lists why a candidate offer cannot be found or chosen. Each constant's message is stored by the
 * Lombok-generated constructor and read through its getter.
 */
package io.lanrara.core.offer.service.type;

import io.lanrara.common.exception.error.ErrorType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum CandidateOfferErrorType implements ErrorType {
    NO_CANDIDATE_OFFER("No candidate offer has the id."),
    NO_AUTHORITY("The order belongs to another customer."),
    NO_ORDER_CANDIDATE_OFFER("The candidate offer is not one of the order's.");

    private final String message;
}
