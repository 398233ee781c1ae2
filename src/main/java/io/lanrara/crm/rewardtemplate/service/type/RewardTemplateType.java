/*
 * Defines the four events a reward template can answer as EnumType constants, ordered 1 to 4. Each
 * carries a type code equal to its field name, an English display name, a localized description
 * and a message key.
 */
package io.lanrara.crm.rewardtemplate.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The event a reward template answers. A custom template is raised by its alias.
 */
public class RewardTemplateType extends EnumType<RewardTemplateType> {

    public static final RewardTemplateType ORDER_CONFIRMED = new RewardTemplateType(1, "ORDER_CONFIRMED", "Order Confirmed", "구매 확정", "global.type.reward.template.type.order.confirmed");
    public static final RewardTemplateType REVIEW_SUBMITTED = new RewardTemplateType(2, "REVIEW_SUBMITTED", "Review Submitted", "리뷰 작성", "global.type.reward.template.type.review.submitted");
    public static final RewardTemplateType CUSTOMER_RANK_CHANGED = new RewardTemplateType(3, "CUSTOMER_RANK_CHANGED", "Customer Rank Changed", "회원 등급 변경", "global.type.reward.template.type.customer.rank.changed");
    /**
     * Only this type keeps an alias in RewardTemplateRegisterType; for the other three its
     * constructor sets the alias to null.
     */
    public static final RewardTemplateType CUSTOM = new RewardTemplateType(4, "CUSTOM", "Custom", "사용자 정의", "global.type.reward.template.type.custom");

    public RewardTemplateType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
