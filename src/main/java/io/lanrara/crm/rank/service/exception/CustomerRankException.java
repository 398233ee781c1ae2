/*
 * Exception carrying a CustomerRankErrorType; getErrorType narrows the stored type by a cast, and
 * the only constructor passes that enum up.
 */
package io.lanrara.crm.rank.service.exception;

import io.lanrara.common.exception.TypedException;

public class CustomerRankException extends TypedException {

    public CustomerRankException(CustomerRankErrorType errorType) {
        super(errorType);
    }

    @Override
    public CustomerRankErrorType getErrorType() {
        return (CustomerRankErrorType) super.getErrorType();
    }
}
