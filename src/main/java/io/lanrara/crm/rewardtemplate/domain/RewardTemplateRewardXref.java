package io.lanrara.crm.rewardtemplate.domain;

import io.lanrara.crm.reward.domain.Reward;

import java.io.Serializable;

/**
 * A reward that a template grants, in a quantity.
 */
public interface RewardTemplateRewardXref extends Serializable {

    RewardTemplate getRewardTemplate();

    /**
     * The id of this reward is what getMappedRewardsOnRewardTemplate returns.
     */
    Reward getReward();

    Integer getQuantity();
}
