/*
 * Raises a reward template failure tagged with one RewardTemplateErrorType.
 */
package io.lanrara.crm.rewardtemplate.service.exception;

import io.lanrara.common.exception.TypedException;

public class RewardTemplateException extends TypedException {

    public RewardTemplateException(RewardTemplateErrorType errorType) {
        super(errorType);
    }

    /**
     * Narrows the inherited getter so callers need no cast; the only constructor accepts just this
     * enum type.
     */
    @Override
    public RewardTemplateErrorType getErrorType() {
        return (RewardTemplateErrorType) super.getErrorType();
    }
}
