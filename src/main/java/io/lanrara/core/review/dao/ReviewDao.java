/*
 * Declares data access for product reviews and what hangs off them: comments, helpfulness
 * feedback, custom field values, attached assets, per-product summaries and the active review
 * configs. Paged methods take a Paging whose search fields narrow the rows and whose bounds pick
 * the page. The create methods get new instances from the entity manager and are separate from the
 * save and remove methods.
 */
package io.lanrara.core.review.dao;

import io.lanrara.common.web.response.Paging;
import io.lanrara.core.review.domain.Review;
import io.lanrara.core.review.domain.ReviewAsset;
import io.lanrara.core.review.domain.ReviewComment;
import io.lanrara.core.review.domain.ReviewConfig;
import io.lanrara.core.review.domain.ReviewFeedback;
import io.lanrara.core.review.domain.ReviewField;
import io.lanrara.core.review.domain.ReviewFieldValue;
import io.lanrara.core.review.domain.ReviewSummary;
import io.lanrara.core.review.dto.ReviewSummaryCalculateDTO;

import java.util.List;

import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.profile.core.domain.Customer;

public interface ReviewDao {

    Review findReviewById(Long id);

    Review findReviewByExternalId(String externalId);

    List<Review> getReviews(Long productId, Paging paging);

    List<Review> getReviews(ReviewSummary reviewSummary, Paging paging);

    List<Review> getReviews(Customer customer, Paging paging);

    Review createReview();

    Review save(Review review, boolean flush);

    void remove(Review review);

    ReviewSummary createReviewSummary();

    /**
     * approved true limits both the average score and the count to approved reviews. Archived
     * reviews are left out either way.
     */
    ReviewSummaryCalculateDTO getReviewSummaryCalculateDTO(ReviewSummary reviewSummary, boolean approved);

    List<ReviewComment> getReviewComments(Long reviewId, Paging paging);

    ReviewComment createReviewComment();

    ReviewComment saveReviewComment(ReviewComment comment);

    void removeReviewComment(ReviewComment comment);

    List<ReviewConfig> getAvailableReviewConfigs();

    String getConfigVersionCode(Long reviewConfigId);

    ReviewConfig findReviewConfigById(Long reviewConfigId);

    String getReviewVersionCode(Long reviewId);

    Integer getCommentCount(Long reviewId);

    ReviewComment findReviewCommentById(Long reviewCommentId);

    ReviewFeedback findReviewFeedback(Review review, Customer customer);

    ReviewFeedback createReviewFeedback();

    ReviewFeedback saveReviewFeedback(ReviewFeedback feedback);

    void removeReviewFeedback(ReviewFeedback feedback);

    /**
     * Counts only feedback whose helpful flag equals the argument, so the helpful and unhelpful
     * totals take two calls.
     */
    Integer getReviewFeedbackCount(Long reviewId, boolean helpful);

    ReviewSummary findReviewSummary(Long productId);

    ReviewSummary saveReviewSummary(ReviewSummary reviewSummary);

    ReviewFieldValue createReviewFieldValue();

    ReviewField findReviewFieldById(Long id);

    ReviewFieldValue findReviewFieldValue(Review review, ReviewField reviewField);

    ReviewAsset createReviewAsset();

    ReviewAsset getReviewAsset(Review review, String assetUrl);

    ReviewAsset findReviewAsset(Long reviewAssetId);

    void removeReviewAsset(ReviewAsset asset);

    /**
     * A null orderItemId matches a review of any order item.
     */
    Review findReview(Long customerId, Long productId, Long orderItemId, boolean afterReview);

    List<OrderItem> getReviewableOrderItems(Customer customer, Long productId);

    /**
     * Counts approved, non-archived reviews of the product. The paging's search fields narrow the
     * count, but its page bounds are not applied.
     */
    Integer getReviewTotalCountByProductId(Long productId, Paging paging);

    /**
     * Same rules as the product count, keyed by the customer's id.
     */
    Integer getReviewTotalCountByCustomer(Customer customer, Paging paging);
}
