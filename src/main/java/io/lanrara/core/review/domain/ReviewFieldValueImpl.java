/*
 * Stores a review's answer to one config field as a string row in T_REVIEW_FIELD_VALUE, linked to
 * both the review and the field.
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

@Entity
@Table(name = "T_REVIEW_FIELD_VALUE")
@Getter
@Setter
public class ReviewFieldValueImpl implements ReviewFieldValue {

    @Id
    @GeneratedValue
    @Column(name = "REVIEW_FIELD_VALUE_ID")
    protected Long id;

    /**
     * Saved along with its review, because ReviewImpl cascades all operations to its field values.
     */
    @ManyToOne(targetEntity = ReviewImpl.class)
    @JoinColumn(name = "REVIEW_ID")
    protected Review review;

    @ManyToOne(targetEntity = ReviewFieldImpl.class)
    @JoinColumn(name = "REVIEW_FIELD_ID")
    protected ReviewField reviewField;

    @Column(name = "FIELD_VALUE")
    protected String value;
}
