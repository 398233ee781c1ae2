package io.lanrara.crm.reward.service.type;

import io.lanrara.common.enumeration.EnumType;

import lombok.Getter;

/**
 * What a queued reward comes from. Only a universal type may request a reward directly; the others
 * queue it through their own services.
 */
@Getter
public class RewardDerivedType extends EnumType<RewardDerivedType> {

    /**
     * Only UNIVERSAL passes true as the last argument, the universal flag; CUSTOMER_RANK and
     * REWARD_TEMPLATE pass false.
     */
    public static final RewardDerivedType UNIVERSAL = new RewardDerivedType(1, "UNIVERSAL", "Universal", "일반 지급", "global.type.reward.derived.type.universal", true);
    public static final RewardDerivedType CUSTOMER_RANK = new RewardDerivedType(2, "CUSTOMER_RANK", "Customer Rank", "회원 등급", "global.type.reward.derived.type.customer.rank", false);
    public static final RewardDerivedType REWARD_TEMPLATE = new RewardDerivedType(3, "REWARD_TEMPLATE", "Reward Template", "보상 템플릿", "global.type.reward.derived.type.reward.template", false);

    /**
     * Lombok generates isUniversalType() for this boolean field, not getUniversalType().
     */
    private final boolean universalType;

    public RewardDerivedType(int order, String type, String friendlyType, String description, String messageKey, boolean universalType) {
        super(order, type, friendlyType, description, messageKey);
        this.universalType = universalType;
    }
}
