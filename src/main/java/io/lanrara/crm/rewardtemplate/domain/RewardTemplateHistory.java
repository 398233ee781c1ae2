package io.lanrara.crm.rewardtemplate.domain;

import io.lanrara.common.jpa.domain.template.Historical;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

/**
 * What a template has rewarded one customer, result by result.
 */
public interface RewardTemplateHistory extends Historical {

    void setRewardTemplate(RewardTemplate rewardTemplate);

    Customer getCustomer();

    void setCustomer(Customer customer);

    /**
     * The history owns its results: they are saved with it, and a result dropped from this list is
     * deleted.
     */
    List<RewardTemplateRewardResult> getRewardTemplateRewardResults();
}
