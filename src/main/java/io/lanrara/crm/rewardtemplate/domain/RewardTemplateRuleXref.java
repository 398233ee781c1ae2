package io.lanrara.crm.rewardtemplate.domain;

import java.io.Serializable;

/**
 * A rule (an MVEL expression over the event's parameters) that must hold for the template to reward.
 */
public interface RewardTemplateRuleXref extends Serializable {

    /**
     * The expression is stored as a LOB; ruleKey is the key it is mapped under in the template.
     */
    String getMatchRule();
}
