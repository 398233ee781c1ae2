/*
 * Defines the reward kinds as enum-like constants. Each constant passes an order, a code, a label,
 * a description and a message key to EnumType.
 */
package io.lanrara.crm.reward.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * What a reward grants.
 */
public class RewardType extends EnumType<RewardType> {

    /**
     * The order values 1 to 3 and the codes given here identify each kind.
     */
    public static final RewardType ASSIGN_OFFER = new RewardType(1, "ASSIGN_OFFER", "Assign Offer", "쿠폰 발급", "global.type.reward.type.assign.offer");
    public static final RewardType OFFER_CODE = new RewardType(2, "OFFER_CODE", "Offer Code", "쿠폰 코드 발급", "global.type.reward.type.offer.code");
    public static final RewardType ASSIGN_CREDIT = new RewardType(3, "ASSIGN_CREDIT", "Assign Credit", "적립금 지급", "global.type.reward.type.assign.credit");

    /**
     * The constructor is public, so code outside this class can define further reward types.
     */
    public RewardType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
