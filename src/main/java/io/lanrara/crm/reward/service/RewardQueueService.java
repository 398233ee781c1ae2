package io.lanrara.crm.reward.service;

import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.dto.RewardQueueContext;
import io.lanrara.crm.reward.service.type.RewardDerivedType;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

public interface RewardQueueService {

    /**
     * Adds an entry that getTargetRewardQueueIds returns once its schedule date has come and it is
     * not yet rewarded.
     */
    RewardQueue addQueue(Customer customer, RewardDerivedType rewardDerivedType, RewardQueueContext context);

    List<RewardQueue> getTargetRewardQueues(List<Long> queueIds);

    /**
     * Marks all the given entries at once.
     */
    void setRewarded(List<Long> queueIds);

    /** The due entries not rewarded yet, at most maxCount where given. */
    List<Long> getTargetRewardQueueIds(Integer maxCount);

    /** Grants the entry and marks it rewarded, recording the grant in the reward's history. */
    void processReward(RewardQueue queue, boolean flush);
}
