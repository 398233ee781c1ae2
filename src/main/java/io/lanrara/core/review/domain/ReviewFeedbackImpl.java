/*
 * Stores one helpful or not-helpful vote per row of T_REVIEW_FEEDBACK, linking a review and a
 * customer; ReviewImpl's count formulas query this table directly.
 */
package io.lanrara.core.review.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

@Entity
@Table(name = "T_REVIEW_FEEDBACK")
@Getter
@Setter
public class ReviewFeedbackImpl implements ReviewFeedback {

    @Id
    @GeneratedValue
    @Column(name = "REVIEW_FEEDBACK_ID")
    protected Long id;

    /**
     * Owning side; ReviewImpl's feedback list is mapped by it.
     */
    @ManyToOne(targetEntity = ReviewImpl.class)
    @JoinColumn(name = "REVIEW_ID")
    protected Review review;

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    /**
     * Primitive, so a vote saved without this being set counts as not helpful.
     */
    @Column(name = "HELPFUL")
    protected boolean helpful;
}
