package io.lanrara.core.review.domain;

import java.io.Serializable;

import org.dalnovan.profile.core.domain.Customer;

/**
 * A comment on a review.
 */
public interface ReviewComment extends Serializable {

    Long getId();

    Review getReview();

    /**
     * Ties the comment to its review; the comment's side holds the REVIEW_ID link.
     */
    void setReview(Review review);

    Customer getCustomer();

    void setCustomer(Customer customer);

    /**
     * Free text, stored as a large object by ReviewCommentImpl.
     */
    String getComment();

    void setComment(String comment);
}
