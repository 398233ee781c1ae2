/*
 * Wraps either a reward error type or another throwable as a typed exception.
 */
package io.lanrara.crm.reward.service.exception;

import io.lanrara.common.exception.TypedException;

public class RewardException extends TypedException {

    public RewardException(RewardErrorType errorType) {
        super(errorType);
    }

    public RewardException(Throwable cause) {
        super(cause);
    }

    /**
     * Narrows the inherited error type by a cast, so callers can read its exceeded flag directly.
     */
    @Override
    public RewardErrorType getErrorType() {
        return (RewardErrorType) super.getErrorType();
    }
}
