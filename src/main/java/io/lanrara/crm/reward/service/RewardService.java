package io.lanrara.crm.reward.service;

import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.service.dto.RequestRewardResultDTO;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.reward.service.type.RewardType;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

public interface RewardService {

    Reward findRewardById(Long id);

    /**
     * Only rewards whose availability window holds now, in id order.
     */
    List<Reward> getAvailableRewardByRewardType(RewardType rewardType);

    /** Queues the reward for the customer, and grants it at once when immediately is true. */
    RequestRewardResultDTO requestRewardProcess(RewardDerivedType rewardDerivedType, Reward reward, Customer customer, Boolean immediately, Integer quantity);
}
