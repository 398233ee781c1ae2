package io.lanrara.core.review.domain;

import java.io.Serializable;

/**
 * A note of the shop's check of a review.
 */
public interface ReviewInspection extends Serializable {

    /**
     * Inspections are saved and removed together with their review.
     */
    Long getId();

    Review getReview();

    String getMemo();
}
