package io.lanrara.crm.rewardtemplate.service;

import io.lanrara.crm.rewardtemplate.service.exception.RewardTemplateException;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.io.Serializable;

/**
 * Implementations are looked up by the bean name rcmRewardTemplateProcessService from
 * RewardTemplateEvent.raise.
 */
public interface RewardTemplateProcessService {

    /** Rewards the event's customer by every registered template of the event that applies. */
    <Q extends Serializable> void processReward(RewardTemplateEvent<Q> event);

    /** Queues the suspended rewards of the type that wait for the source, such as an order item. */
    void processSuspendedRewards(RewardTemplateType rewardTemplateType, Long sourceId) throws RewardTemplateException;
}
