/*
 * Persists per-product summary rows in T_REVIEW_SUMMARY; the four figures are plain columns, so
 * they change only when a caller sets and saves them.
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

import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.ProductImpl;

@Entity
@Table(name = "T_REVIEW_SUMMARY")
@Getter
@Setter
public class ReviewSummaryImpl implements ReviewSummary {

    @Id
    @GeneratedValue
    @Column(name = "REVIEW_SUMMARY_ID")
    protected Long id;

    /**
     * Many-to-one, so the mapping itself lets several summary rows name the same product.
     */
    @ManyToOne(targetEntity = ProductImpl.class)
    @JoinColumn(name = "PRODUCT_ID")
    protected Product product;

    /**
     * Boxed, so a product with no reviews can hold a null average, which is what
     * ReviewSummaryCalculateDTO gives for an empty set.
     */
    @Column(name = "TOTAL_AVERAGE_RATE_SCORE")
    protected Double totalAverageRateScore;

    @Column(name = "TOTAL_REVIEW_COUNT")
    protected Integer totalReviewCount;

    @Column(name = "APPROVED_AVERAGE_RATE_SCORE")
    protected Double approvedAverageRateScore;

    @Column(name = "APPROVED_REVIEW_COUNT")
    protected Integer approvedReviewCount;
}
