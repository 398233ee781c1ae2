package io.lanrara.core.review.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The fields a review written under it is asked for.
 */
public interface ReviewConfig extends Serializable {

    Long getId();

    /**
     * The config's fields in id order.
     */
    List<ReviewField> getReviewFields();
}
