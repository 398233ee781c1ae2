package io.lanrara.core.review.dto;

import lombok.Getter;

/**
 * The average score and the count of a set of reviews; the average is null when there are none.
 */
@Getter
public class ReviewSummaryCalculateDTO {

    private final Double averageRateScore;
    private final Integer reviewCount;

    /**
     * Takes a Long count because a JPQL count() yields Long.
     */
    public ReviewSummaryCalculateDTO(Double averageRateScore, Long reviewCount) {
        this.averageRateScore = averageRateScore;
        // Narrowed to int, so the count passed in must not be null.
        this.reviewCount = reviewCount.intValue();
    }
}
