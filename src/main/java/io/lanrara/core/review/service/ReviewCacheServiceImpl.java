/*
 * Serves review DTOs from the rcmLocalCacheManager cache, asking ReviewService for the current
 * version code on every call and rebuilding an entry from the entity when the codes differ.
 */
package io.lanrara.core.review.service;

import io.lanrara.common.cache.LocalCacheManager;
import io.lanrara.core.review.domain.Review;
import io.lanrara.core.review.dto.ReviewDTO;

import javax.annotation.Resource;
import javax.cache.Cache;

import org.springframework.stereotype.Service;

@Service("rcmReviewCacheService")
public class ReviewCacheServiceImpl implements ReviewCacheService {

    @Resource(name = "rcmReviewService")
    protected ReviewService reviewService;

    @Resource(name = "rcmLocalCacheManager")
    protected LocalCacheManager localCacheManager;

    /** The cached DTO is read again when the review's version code has changed since. */
    @Override
    public ReviewDTO findReviewById(Long reviewId) {
        String versionCode = reviewService.getReviewVersionCode(reviewId);
        // A null code is taken to mean an unknown review, and the cache is never consulted.
        if (versionCode == null) {
            return null;
        }
        Cache<Long, ReviewDTO> cache = localCacheManager.getCache(Review.CACHE_CONTEXTUAL_NAME);
        ReviewDTO reviewDTO = cache.get(reviewId);
        // If the review changes between the code check and the reload, the new DTO carries newer
        // data under the earlier code, so the next call rebuilds it again.
        if (reviewDTO == null || !versionCode.equals(reviewDTO.getVersionCode())) {
            reviewDTO = new ReviewDTO(reviewService.findReviewById(reviewId), versionCode);
            cache.put(reviewId, reviewDTO);
        }
        return reviewDTO;
    }
}
