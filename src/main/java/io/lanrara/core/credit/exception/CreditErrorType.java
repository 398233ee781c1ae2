/*
 * Lists the failures of credit operations, each with a readable message, for
 * CreditOperationException to carry.
 */
package io.lanrara.core.credit.exception;

import io.lanrara.common.exception.error.ErrorType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum CreditErrorType implements ErrorType {
    NO_CREDIT("The credit account does not exist."),
    /**
     * Raised by issueCredit when a customer-assigned type comes with a null customer.
     */
    NO_CUSTOMER("A customer's credit needs the customer."),
    NOT_ENOUGH_BALANCE("The credit balance is less than the amount.");

    private final String message;
}
