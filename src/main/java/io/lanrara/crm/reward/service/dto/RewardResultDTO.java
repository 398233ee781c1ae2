/*
 * Records what one grant of a reward gave one customer. The private constructor fixes the reward
 * and customer ids, so an instance comes only from the two factories. successRewardCredit fills
 * the credit transaction id and leaves error null. error fills only the error.
 */
package io.lanrara.crm.reward.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * What one grant of a reward gave the customer, or why it failed.
 */
@Getter
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class RewardResultDTO {

    private final Long rewardId;
    private final Long customerId;
    private Long creditTransactionId;
    private Long customerOfferId;
    private String offerCode;
    private ErrorDTO error;

    /**
     * Leaves error null, so isError returns false for this result.
     */
    public static RewardResultDTO successRewardCredit(Long rewardId, Long customerId, Long creditTransactionId) {
        RewardResultDTO result = new RewardResultDTO(rewardId, customerId);
        result.creditTransactionId = creditTransactionId;
        return result;
    }

    public static RewardResultDTO error(Long rewardId, Long customerId, ErrorDTO error) {
        RewardResultDTO result = new RewardResultDTO(rewardId, customerId);
        result.error = error;
        return result;
    }

    /**
     * The error field alone decides the outcome. An error result built with a null ErrorDTO would
     * count as a success.
     */
    public boolean isError() {
        return error != null;
    }
}
