/*
 * Error kinds a rank grant reports when its customer id or rank id finds nothing, each with a
 * fixed message.
 */
package io.lanrara.crm.rank.service.exception;

import io.lanrara.common.exception.error.ErrorType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum CustomerRankErrorType implements ErrorType {
    CUSTOMER_NOT_FOUND("No customer has this id."),
    CUSTOMER_RANK_NOT_FOUND("No customer rank has this id.");

    private final String message;
}
