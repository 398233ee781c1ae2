package io.lanrara.core.review.domain;

import java.io.Serializable;

/**
 * A review's answer to one field of its config.
 */
public interface ReviewFieldValue extends Serializable {

    Long getId();

    Review getReview();

    void setReview(Review review);

    ReviewField getReviewField();

    void setReviewField(ReviewField reviewField);

    /**
     * Stored as text whatever the field asks for, so callers parse it as they need.
     */
    String getValue();

    void setValue(String value);
}
