package io.lanrara.core.review.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The kind of a review. Only the smallest form the reward event needs; the reviews part completes it.
 */
public class ReviewType extends EnumType<ReviewType> {

    public ReviewType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
