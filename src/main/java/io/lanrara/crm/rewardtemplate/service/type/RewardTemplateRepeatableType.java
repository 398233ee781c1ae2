/*
 * Defines the three repeat rules a reward template can have as EnumType constants. Each passes to
 * the EnumType constructor an order from 1 to 3, a type code equal to its field name, an English
 * display name, a localized description and a message key.
 */
package io.lanrara.crm.rewardtemplate.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * How often a template rewards the same customer: on every event, once ever, or once per
 * repeat period.
 */
public class RewardTemplateRepeatableType extends EnumType<RewardTemplateRepeatableType> {

    public static final RewardTemplateRepeatableType ALWAYS = new RewardTemplateRepeatableType(1, "ALWAYS", "Always", "매번", "global.type.reward.template.repeatable.type.always");
    public static final RewardTemplateRepeatableType ONCE = new RewardTemplateRepeatableType(2, "ONCE", "Once", "한 번만", "global.type.reward.template.repeatable.type.once");
    public static final RewardTemplateRepeatableType PERIODIC = new RewardTemplateRepeatableType(3, "PERIODIC", "Periodic", "기간마다", "global.type.reward.template.repeatable.type.periodic");

    public RewardTemplateRepeatableType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
