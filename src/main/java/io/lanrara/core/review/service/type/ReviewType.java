package io.lanrara.core.review.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The kind of a review, given on approval; the reward templates may reward the kinds apart.
 */
public class ReviewType extends EnumType<ReviewType> {

    /**
     * Given when a review is approved, so a review not yet approved may have no type.
     */
    public static final ReviewType TEXT = new ReviewType(1, "TEXT", "Text", "일반 상품평", "global.type.review.type.text");
    public static final ReviewType PHOTO = new ReviewType(2, "PHOTO", "Photo", "포토 상품평", "global.type.review.type.photo");
    public static final ReviewType BEST = new ReviewType(3, "BEST", "Best", "베스트 상품평", "global.type.review.type.best");

    /**
     * The constructor is public, so other code can create further review types.
     */
    public ReviewType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
