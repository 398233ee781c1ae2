package io.lanrara.core.review.service;

import io.lanrara.core.review.dto.ReviewDTO;

/**
 * Callers share the cached DTO, whose fields are final.
 */
public interface ReviewCacheService {

    /** The review as a DTO, kept in a local cache until the review changes; null for an unknown id. */
    ReviewDTO findReviewById(Long reviewId);
}
