/*
 * Takes an immutable, serializable copy of a review's displayed fields so it can sit in a local
 * cache; ReviewCacheServiceImpl compares versionCode to decide when to rebuild it.
 */
package io.lanrara.core.review.dto;

import io.lanrara.core.review.domain.Review;
import io.lanrara.core.review.service.type.ReviewStatusType;
import io.lanrara.core.review.service.type.ReviewType;

import java.io.Serializable;

import lombok.Getter;

/**
 * What templates and notifications read of a review, as of the version code it was read at.
 */
@Getter
public class ReviewDTO implements Serializable {

    private final Long reviewId;
    private final Long productId;
    private final Long customerId;
    private final String title;
    private final String contents;
    private final Double rateScore;
    private final ReviewStatusType reviewStatusType;
    private final ReviewType reviewType;
    private final String versionCode;

    /**
     * The review must not be null; its getters are read once here, so later changes to the entity
     * do not reach the copy.
     */
    public ReviewDTO(Review review, String versionCode) {
        this.reviewId = review.getId();
        this.productId = review.getProductId();
        // Only the customer id is kept, so the copy holds no entity; a review without a customer
        // gives null.
        this.customerId = review.getCustomer() == null ? null : review.getCustomer().getId();
        this.title = review.getTitle();
        this.contents = review.getContents();
        this.rateScore = review.getRateScore();
        this.reviewStatusType = review.getReviewStatusType();
        this.reviewType = review.getReviewType();
        this.versionCode = versionCode;
    }
}
