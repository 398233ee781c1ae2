package io.lanrara.core.review.domain;

import java.io.Serializable;

import org.dalnovan.profile.core.domain.Customer;

/**
 * A customer's answer whether a review helped.
 */
public interface ReviewFeedback extends Serializable {

    Long getId();

    Review getReview();

    void setReview(Review review);

    /**
     * The customer who voted.
     */
    Customer getCustomer();

    void setCustomer(Customer customer);

    /**
     * True for a helpful vote and false for a not-helpful one; ReviewImpl counts the two
     * separately.
     */
    boolean isHelpful();

    void setHelpful(boolean helpful);
}
