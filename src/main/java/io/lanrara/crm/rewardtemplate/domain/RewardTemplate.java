package io.lanrara.crm.rewardtemplate.domain;

import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.type.TimePeriodType;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateRepeatableType;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

/**
 * The rewards that an event grants a customer whose rules hold, within the template's window and
 * repeat rule.
 */
public interface RewardTemplate extends EssentialEntity, AvailableDatetime {

    String getAlias();

    RewardTemplateType getRewardTemplateType();

    String getMarketingMessage();

    RewardTemplateRepeatableType getRewardTemplateRepeatableType();

    TimePeriodType getRepeatTimePeriodType();

    Integer getRepeatDifference();

    /** The match rules, by their key. */
    Map<String, RewardTemplateRuleXref> getRewardTemplateRuleXrefs();

    List<RewardTemplateRewardXref> getRewardTemplateRewardXrefs();

    /**
     * The start of the period in which a customer is rewarded once: {@link LocalDateTime#MIN} for
     * once ever, the repeat difference in periods before now for a periodic template.
     */
    static LocalDateTime getPreviousPeriodicStartedAt(RewardTemplateRepeatableType repeatableType, TimePeriodType repeatTimePeriodType,
                                                      Integer repeatDifference) {
        // A periodic template needs both a repeat period type and a difference; a null in either
        // throws. For example, a difference of 1 with a month unit, run at noon on 15 March, gives
        // noon on 15 February.
        if (EnumTypeUtil.equals(repeatableType, RewardTemplateRepeatableType.PERIODIC)) {
            return LocalDateTime.now().minus(repeatDifference, repeatTimePeriodType.getUnit());
        }
        // Every other repeat type, ALWAYS included, looks back over the customer's whole history.
        return LocalDateTime.MIN;
    }
}
