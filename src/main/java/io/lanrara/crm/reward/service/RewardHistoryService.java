package io.lanrara.crm.reward.service;

import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;
import io.lanrara.crm.reward.service.exception.RewardException;

import org.dalnovan.profile.core.domain.Customer;

public interface RewardHistoryService {

    /** Throws when one more grant of the reward to the customer would pass one of its limits. */
    void validateRewardCount(Reward reward, Customer customer) throws RewardException;

    /**
     * Records the outcome of one grant; the overload below takes the reward by id.
     */
    void saveRewardHistory(Reward reward, Customer customer, RewardResultDTO dto);

    void saveRewardHistory(Long rewardId, Customer customer, RewardResultDTO dto);
}
