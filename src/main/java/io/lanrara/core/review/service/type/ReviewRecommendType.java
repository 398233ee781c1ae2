/*
 * Defines the two recommend choices as EnumType constants, each with an order, code, display name,
 * local description and message key; ReviewImpl stores the choice as a string through
 * EnumTypeUtil.
 */
package io.lanrara.core.review.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Whether the reviewer recommends the product.
 */
public class ReviewRecommendType extends EnumType<ReviewRecommendType> {

    public static final ReviewRecommendType RECOMMEND = new ReviewRecommendType(1, "RECOMMEND", "Recommend", "추천", "global.type.review.recommend.type.recommend");
    public static final ReviewRecommendType NOT_RECOMMEND = new ReviewRecommendType(2, "NOT_RECOMMEND", "Not Recommend", "비추천", "global.type.review.recommend.type.not.recommend");

    public ReviewRecommendType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
