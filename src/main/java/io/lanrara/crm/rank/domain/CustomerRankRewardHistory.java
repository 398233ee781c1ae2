package io.lanrara.crm.rank.domain;

import io.lanrara.common.jpa.domain.template.Historical;

/**
 * A reward queued by a rank grant, with the queued context as JSON.
 */
public interface CustomerRankRewardHistory extends Historical {

    void setCustomerRankHistory(CustomerRankHistory customerRankHistory);

    /**
     * The id of the queued reward, stored as a plain number rather than a link.
     */
    Long getRewardId();

    void setRewardId(Long rewardId);

    void setResult(String result);
}
