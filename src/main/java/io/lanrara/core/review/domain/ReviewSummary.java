package io.lanrara.core.review.domain;

import java.io.Serializable;

import org.dalnovan.core.catalog.domain.Product;

/**
 * A product's review figures: the average score and count over all its reviews and over the
 * approved ones.
 */
public interface ReviewSummary extends Serializable {

    /**
     * Reviews point to their summary through reviewSummary.
     */
    Long getId();

    Product getProduct();

    void setProduct(Product product);

    Double getTotalAverageRateScore();

    void setTotalAverageRateScore(Double totalAverageRateScore);

    /**
     * These are stored figures. They change only when the summary is calculated and saved, not
     * when a single review changes.
     */
    Integer getTotalReviewCount();

    void setTotalReviewCount(Integer totalReviewCount);

    Double getApprovedAverageRateScore();

    void setApprovedAverageRateScore(Double approvedAverageRateScore);

    Integer getApprovedReviewCount();

    void setApprovedReviewCount(Integer approvedReviewCount);
}
