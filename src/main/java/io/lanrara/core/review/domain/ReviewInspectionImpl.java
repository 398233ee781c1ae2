/*
 * Maps a memo from a review check to T_REVIEW_INSPECTION, linked to its review; ReviewImpl saves
 * these by cascade.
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
@Table(name = "T_REVIEW_INSPECTION")
@Getter
@Setter
public class ReviewInspectionImpl implements ReviewInspection {

    @Id
    @GeneratedValue
    @Column(name = "REVIEW_INSPECTION_ID")
    protected Long id;

    /**
     * Owning side of the link; set it before saving so that REVIEW_ID is filled.
     */
    @ManyToOne(targetEntity = ReviewImpl.class)
    @JoinColumn(name = "REVIEW_ID")
    protected Review review;

    @Column(name = "MEMO")
    protected String memo;
}
