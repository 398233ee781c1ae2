/*
 * Declares the review statuses as EnumType constants and adds a processReward flag to the shared
 * fields; Lombok exposes it through isProcessReward.
 */
package io.lanrara.core.review.service.type;

import io.lanrara.common.enumeration.EnumType;

import lombok.Getter;

/**
 * Where a review stands. Only an approved review earns its template rewards.
 */
@Getter
public class ReviewStatusType extends EnumType<ReviewStatusType> {

    /**
     * APPROVED carries processReward true and REJECTED carries false; any new status must choose
     * its own value.
     */
    public static final ReviewStatusType APPROVED = new ReviewStatusType(1, "APPROVED", "Approved", "승인", "global.type.review.status.type.approved", true);
    public static final ReviewStatusType REJECTED = new ReviewStatusType(2, "REJECTED", "Rejected", "반려", "global.type.review.status.type.rejected", false);

    private final boolean processReward;

    public ReviewStatusType(int order, String type, String friendlyType, String description, String messageKey, boolean processReward) {
        super(order, type, friendlyType, description, messageKey);
        this.processReward = processReward;
    }
}
