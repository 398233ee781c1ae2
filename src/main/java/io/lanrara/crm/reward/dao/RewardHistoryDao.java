package io.lanrara.crm.reward.dao;

import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardHistory;

import java.time.LocalDateTime;

import org.dalnovan.profile.core.domain.Customer;

public interface RewardHistoryDao {

    /**
     * Creates an unsaved history. It counts toward the limits only once persisted with succeed
     * set.
     */
    RewardHistory create();

    void persist(RewardHistory rewardHistory);

    /**
     * The successful grants of the reward: to the customer (to anyone when null), since the given
     * time (ever when null), or today only when byDay.
     */
    Long getRewardCount(Reward reward, Customer customer, LocalDateTime since, boolean byDay);
}
