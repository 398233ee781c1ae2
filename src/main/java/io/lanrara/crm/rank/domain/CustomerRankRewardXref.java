package io.lanrara.crm.rank.domain;

import io.lanrara.crm.reward.domain.Reward;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * A reward that a rank grants.
 */
public interface CustomerRankRewardXref extends Serializable {

    Reward getReward();

    /** A repeatable reward is granted each time the rank is; the others only the first time. */
    boolean isRepeatable();

    /**
     * The message for this rank's grant, kept apart from the reward's own marketing message.
     */
    String getMarketingMessage();

    Integer getQuantity();

    /**
     * Until when the reward, granted at the given time, stays usable: the link's own number of
     * days, else the reward's.
     */
    LocalDateTime getLimitedAvailableUntil(LocalDateTime grantedAt);
}
