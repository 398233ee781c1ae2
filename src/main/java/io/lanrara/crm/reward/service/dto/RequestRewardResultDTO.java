/*
 * Carries the outcome of one reward request back to the caller as a response. Both with-methods
 * set a field and return this same object, so a caller can chain them, while the other fields use
 * the generated setters.
 */
package io.lanrara.crm.reward.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;
import io.lanrara.crm.reward.service.type.RewardType;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

/**
 * The answer to a reward request: the queue entry made for it, or the error.
 */
@Getter
@Setter
public class RequestRewardResultDTO implements ResponseHolder {

    private Long rewardId;
    private RewardType rewardType;
    private Money rewardAmount;
    private Long resultId;
    private ErrorDTO error;

    /**
     * Returns this instance, not a copy, so calls such as withRewardId(id).withRewardType(type)
     * chain on one object.
     */
    public RequestRewardResultDTO withRewardId(Long rewardId) {
        this.rewardId = rewardId;
        return this;
    }

    public RequestRewardResultDTO withRewardType(RewardType rewardType) {
        this.rewardType = rewardType;
        return this;
    }
}
