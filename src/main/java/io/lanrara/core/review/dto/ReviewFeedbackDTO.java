package io.lanrara.core.review.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * How many customers found a review helpful and how many did not.
 */
@Getter
@AllArgsConstructor
public class ReviewFeedbackDTO implements Serializable {

    /**
     * All fields are final; build a new object to change a count.
     */
    private final Long reviewId;
    private final Integer helpfulCount;
    private final Integer notHelpfulCount;
}
