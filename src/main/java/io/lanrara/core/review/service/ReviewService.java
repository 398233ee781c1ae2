/*
 * Declares the review operations that other code calls: finding and listing reviews by id,
 * external id, product, summary or customer; saving and archiving them; and handling their
 * comments, feedback votes, field values, assets, configs and per-product summaries.
 * ReviewCacheServiceImpl relies on two of these together: getReviewVersionCode returning null for
 * an unknown review, and findReviewById for a known one.
 */
package io.lanrara.core.review.service;

import io.lanrara.common.web.response.Paging;
import io.lanrara.core.review.domain.Review;
import io.lanrara.core.review.domain.ReviewAsset;
import io.lanrara.core.review.domain.ReviewComment;
import io.lanrara.core.review.domain.ReviewConfig;
import io.lanrara.core.review.domain.ReviewFeedback;
import io.lanrara.core.review.domain.ReviewField;
import io.lanrara.core.review.domain.ReviewFieldValue;
import io.lanrara.core.review.domain.ReviewSummary;
import io.lanrara.core.review.dto.ReviewFeedbackDTO;
import io.lanrara.core.review.service.exception.ReviewException;

import java.util.List;
import java.util.Map;

import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.profile.core.domain.Customer;

/**
 * Reviews of products by customers, with their comments, feedback, fields, assets and the
 * products' review summaries. Lists skip removed reviews; the counts take approved reviews only.
 */
public interface ReviewService {

    /**
     * ReviewCacheServiceImpl hands the result straight to the ReviewDTO constructor, which reads
     * its getters, so for an id that had a version code this must not return null.
     */
    Review findReviewById(Long id);

    Review findReviewByExternalId(String externalId);

    List<Review> getReviews(Long productId, Paging paging);

    List<Review> getReviews(ReviewSummary reviewSummary, Paging paging);

    List<Review> getReviews(Customer customer, Paging paging);

    Review createReview();

    Review save(Review review, boolean flush);

    /** Marks the review removed (archived). */
    void remove(Review review);

    ReviewSummary createReviewSummary(Product product);

    ReviewSummary calculate(ReviewSummary reviewSummary);

    List<ReviewComment> getReviewComments(Long reviewId, Paging paging);

    ReviewComment addReviewComment(ReviewComment comment);

    void removeReviewComment(ReviewComment comment);

    void removeReviewComment(Review review, ReviewComment comment);

    List<ReviewConfig> getAvailableReviewConfigs();

    String getConfigVersionCode(Long reviewConfigId);

    ReviewConfig findReviewConfigById(Long reviewConfigId);

    /**
     * Called first on every ReviewCacheServiceImpl lookup, so it runs even on cache hits; a null
     * result makes that lookup return null.
     */
    String getReviewVersionCode(Long reviewId);

    Integer getCommentCount(Long reviewId);

    ReviewComment findReviewCommentById(Long reviewCommentId);

    ReviewFeedback findReviewFeedback(Review review, Customer customer);

    void removeFeedback(ReviewFeedback feedback);

    /**
     * Declared with ReviewException, whose error types are REVIEW_NOT_FOUND and
     * STATUSES_ARE_EQUAL; createReviewComment is declared the same way.
     */
    ReviewFeedback createReviewFeedback(Long reviewId) throws ReviewException;

    ReviewFeedback saveReviewFeedback(ReviewFeedback feedback);

    /**
     * Returns the counts as a ReviewFeedbackDTO holding the review id, the helpful count and the
     * not-helpful count; ReviewImpl also exposes the two counts through formula fields.
     */
    ReviewFeedbackDTO getReviewFeedbackCount(Long reviewId);

    ReviewComment createReviewComment(Long reviewId) throws ReviewException;

    ReviewComment saveReviewComment(ReviewComment comment);

    ReviewSummary findReviewSummary(Long productId);

    ReviewSummary saveReviewSummary(ReviewSummary reviewSummary);

    /**
     * A field value ties one review to one ReviewField; ReviewImpl cascades its values, so a value
     * in its list is stored with the review.
     */
    ReviewFieldValue createReviewFieldValue(Review review, ReviewField reviewField);

    ReviewField findReviewFieldById(Long id);

    ReviewAsset createReviewAsset(Review review);

    ReviewFieldValue findReviewFieldValue(Review review, ReviewField reviewField);

    ReviewAsset findReviewAsset(Review review, String assetUrl);

    void removeReviewAsset(ReviewAsset asset);

    ReviewAsset findReviewAsset(Long reviewAssetId);

    Review findReview(Long customerId, Long productId, Long orderItemId, boolean afterReview);

    /** The items of the customer's placed orders for the product that have no review yet, newest first. */
    List<OrderItem> getReviewableOrderItems(Customer customer, Long productId);

    Integer getReviewTotalCountByProductId(Long productId, Paging paging);

    Integer getReviewTotalCountByCustomer(Customer customer, Paging paging);

    /** The customer's review counts by review type. */
    Map<String, Integer> getTypedReviewTotalCountByCustomer(Customer customer);

    Integer getFirstReviewTotalCountByCustomer(Customer customer);
}
