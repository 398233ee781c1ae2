/*
 * Holds one reward template's settings as an immutable, serializable value. Lombok generates a
 * getter per field, a constructor taking all eight fields in declaration order, and equals and
 * hashCode over all eight, so two DTOs built from the same settings are equal.
 */
package io.lanrara.crm.rewardtemplate.service.dto;

import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.util.type.TimePeriodType;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateRepeatableType;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * What the reward process needs of a registered template: its window, repeat rule and match rules.
 */
@Getter
@AllArgsConstructor
@EqualsAndHashCode
public class RewardTemplateDTO implements Serializable {

    private final String versionCode;
    private final Long rewardTemplateId;
    private final LocalDateTime availableAt;
    private final LocalDateTime availableUntil;
    private final RewardTemplateRepeatableType rewardTemplateRepeatableType;
    private final TimePeriodType repeatTimePeriodType;
    private final Integer repeatDifference;
    private final List<String> ruleExpressions;

    /**
     * The window check is left to LocalDateTimeUtil.isBetween, so its bounds and null handling are
     * whatever that method applies.
     */
    public boolean isAvailableNow() {
        return LocalDateTimeUtil.isBetween(availableAt, availableUntil);
    }
}
