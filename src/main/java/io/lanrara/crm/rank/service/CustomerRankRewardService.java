package io.lanrara.crm.rank.service;

import io.lanrara.crm.rank.domain.CustomerRankHistory;

/**
 * Called after the history is saved, so the queued rewards can point to it.
 */
public interface CustomerRankRewardService {

    /** Queues the rewards of a granted rank; one that is not repeatable only on the rank's first grant. */
    void rewardCustomerRank(CustomerRankHistory rankHistory);
}
