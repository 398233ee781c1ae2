package io.lanrara.crm.rewardtemplate.domain;

import io.lanrara.common.jpa.domain.template.Historical;

/**
 * One reward of a template's grant, with its queue context as JSON. One not rewarded yet is
 * suspended: it waits for its target (for a review, the order item) to be completed.
 */
public interface RewardTemplateRewardResult extends Historical {

    RewardTemplateHistory getRewardTemplateHistory();

    void setRewardTemplateHistory(RewardTemplateHistory rewardTemplateHistory);

    Long getRewardId();

    void setRewardId(Long rewardId);

    String getResult();

    void setResult(String result);

    /**
     * A result saved as not rewarded stays suspended until it is processed for its target, or
     * until it is removed along with its source.
     */
    void setRewarded(boolean rewarded);

    void setTargetIdentifier(Long targetIdentifier);

    void setDerivedSourceId(Long derivedSourceId);

    void setQuantity(Integer quantity);
}
