/*
 * Maps a reward template to its table. The template type, the repeat type and the period type are
 * stored as string codes. Hand-written accessors convert them to and from the enum-like types
 * through EnumTypeUtil, which is why Lombok's accessors are turned off for them. The rule and
 * reward links are inverse sides, so changing these collections alone writes nothing; each link's
 * own template field decides.
 */
package io.lanrara.crm.rewardtemplate.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.type.TimePeriodType;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateRepeatableType;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_REWARD_TEMPLATE")
@Getter
@Setter
public class RewardTemplateImpl implements RewardTemplate {

    @Id
    @GeneratedValue
    @Column(name = "REWARD_TEMPLATE_ID")
    protected Long id;

    /**
     * Unique, so findRewardTemplateByAlias can expect at most one template per alias.
     */
    @Column(name = "ALIAS", unique = true)
    protected String alias;

    /**
     * Holds the type's code rather than the type itself. The getter and setter below convert it.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "REWARD_TEMPLATE_TYPE")
    protected String rewardTemplateType;

    @Column(name = "MARKETING_MESSAGE")
    protected String marketingMessage;

    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "REPEATABLE_TYPE")
    protected String rewardTemplateRepeatableType = RewardTemplateRepeatableType.ALWAYS.getType();

    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "REPEAT_TIME_PERIOD_TYPE")
    protected String repeatTimePeriodType;

    @Column(name = "REPEAT_DIFFERENCE")
    protected Integer repeatDifference;

    /** Counts the template's updates, for the version codes of the registered templates. */
    @Version
    @Column(name = "VERSION")
    protected Long version;

    @OneToMany(mappedBy = "rewardTemplate", targetEntity = RewardTemplateRuleXrefImpl.class)
    @MapKey(name = "ruleKey")
    protected Map<String, RewardTemplateRuleXref> rewardTemplateRuleXrefs = new HashMap<>();

    @OneToMany(mappedBy = "rewardTemplate", targetEntity = RewardTemplateRewardXrefImpl.class)
    protected List<RewardTemplateRewardXref> rewardTemplateRewardXrefs = new ArrayList<>();

    @Override
    public RewardTemplateType getRewardTemplateType() {
        // Reads the stored code back as a type. The setter stores EnumTypeUtil.getType of its
        // argument.
        return EnumTypeUtil.getEnumType(RewardTemplateType.class, rewardTemplateType);
    }

    public void setRewardTemplateType(RewardTemplateType rewardTemplateType) {
        this.rewardTemplateType = EnumTypeUtil.getType(rewardTemplateType);
    }

    @Override
    public RewardTemplateRepeatableType getRewardTemplateRepeatableType() {
        return EnumTypeUtil.getEnumType(RewardTemplateRepeatableType.class, rewardTemplateRepeatableType);
    }

    public void setRewardTemplateRepeatableType(RewardTemplateRepeatableType rewardTemplateRepeatableType) {
        this.rewardTemplateRepeatableType = EnumTypeUtil.getType(rewardTemplateRepeatableType);
    }

    @Override
    public TimePeriodType getRepeatTimePeriodType() {
        return EnumTypeUtil.getEnumType(TimePeriodType.class, repeatTimePeriodType);
    }

    public void setRepeatTimePeriodType(TimePeriodType repeatTimePeriodType) {
        this.repeatTimePeriodType = EnumTypeUtil.getType(repeatTimePeriodType);
    }
}
