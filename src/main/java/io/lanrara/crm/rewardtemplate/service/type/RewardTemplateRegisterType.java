package io.lanrara.crm.rewardtemplate.service.type;

import io.lanrara.common.util.EnumTypeUtil;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * The key under which templates are registered: their type, and for a custom template its alias.
 */
@Getter
@EqualsAndHashCode
public class RewardTemplateRegisterType implements Serializable {

    private final RewardTemplateType rewardTemplateType;
    private final String alias;

    public RewardTemplateRegisterType(RewardTemplateType rewardTemplateType, String alias) {
        this.rewardTemplateType = rewardTemplateType;
        // Any type but CUSTOM drops the alias, so its keys are equal whatever alias was passed.
        this.alias = EnumTypeUtil.equals(rewardTemplateType, RewardTemplateType.CUSTOM) ? alias : null;
    }
}
