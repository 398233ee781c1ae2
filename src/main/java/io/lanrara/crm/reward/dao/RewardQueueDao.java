package io.lanrara.crm.reward.dao;

import io.lanrara.crm.reward.domain.RewardQueue;

import java.util.List;

public interface RewardQueueDao {

    RewardQueue create();

    RewardQueue save(RewardQueue queue, boolean flush);

    List<RewardQueue> getTargetRewardQueues(List<Long> queueIds);

    /**
     * Marks the entries through a bulk update, which skips entities already loaded.
     */
    void setRewarded(List<Long> queueIds);

    /** The ids of the entries not rewarded yet whose schedule date has come, oldest first, at most maxCount where given. */
    List<Long> getTargetRewardQueueIds(Integer maxCount);
}
