/*
 * Spring service bean "rcmReviewService" covering reviews, their comments, feedback, assets, field
 * values, configs and per-product summaries, with almost every call handed straight to the
 * injected ReviewDao. Write operations run in "rcmTransactionManager" transactions; the read
 * methods declare none here and so run in whatever transaction the caller has. The factory methods
 * get a fresh entity from the DAO and link it to its parent without saving it, so callers persist
 * it later through the matching save method. The logic kept here is recomputing a summary from two
 * DAO aggregates, sorting reviewable order items, and building Paging search conditions for the
 * per-customer count query.
 */
package io.lanrara.core.review.service;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.web.response.Paging;
import io.lanrara.common.web.response.SearchCondition;
import io.lanrara.common.web.response.SearchField;
import io.lanrara.core.review.dao.ReviewDao;
import io.lanrara.core.review.domain.Review;
import io.lanrara.core.review.domain.ReviewAsset;
import io.lanrara.core.review.domain.ReviewComment;
import io.lanrara.core.review.domain.ReviewConfig;
import io.lanrara.core.review.domain.ReviewFeedback;
import io.lanrara.core.review.domain.ReviewField;
import io.lanrara.core.review.domain.ReviewFieldValue;
import io.lanrara.core.review.domain.ReviewSummary;
import io.lanrara.core.review.dto.ReviewFeedbackDTO;
import io.lanrara.core.review.dto.ReviewSummaryCalculateDTO;
import io.lanrara.core.review.service.exception.ReviewException;
import io.lanrara.core.review.service.type.ReviewErrorType;
import io.lanrara.core.review.service.type.ReviewType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.comparators.NullComparator;
import org.apache.commons.collections4.comparators.ReverseComparator;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmReviewService")
public class ReviewServiceImpl implements ReviewService {

    /**
     * DAO bean looked up by name "rcmReviewDao"; every public method reaches the data layer
     * through it.
     */
    @Resource(name = "rcmReviewDao")
    protected ReviewDao reviewDao;

    @Override
    public Review findReviewById(Long id) {
        return reviewDao.findReviewById(id);
    }

    @Override
    public Review findReviewByExternalId(String externalId) {
        return reviewDao.findReviewByExternalId(externalId);
    }

    @Override
    public List<Review> getReviews(Long productId, Paging paging) {
        return reviewDao.getReviews(productId, paging);
    }

    @Override
    public List<Review> getReviews(ReviewSummary reviewSummary, Paging paging) {
        return reviewDao.getReviews(reviewSummary, paging);
    }

    @Override
    public List<Review> getReviews(Customer customer, Paging paging) {
        return reviewDao.getReviews(customer, paging);
    }

    @Override
    public Review createReview() {
        return reviewDao.createReview();
    }

    @Override
    @Transactional("rcmTransactionManager")
    public Review save(Review review, boolean flush) {
        return reviewDao.save(review, flush);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void remove(Review review) {
        reviewDao.remove(review);
    }

    @Override
    public ReviewSummary createReviewSummary(Product product) {
        // The summary comes back unsaved and linked only to the product; it is persisted by
        // saveReviewSummary or by calculate.
        ReviewSummary reviewSummary = reviewDao.createReviewSummary();
        reviewSummary.setProduct(product);
        return reviewSummary;
    }

    @Override
    @Transactional("rcmTransactionManager")
    public ReviewSummary calculate(ReviewSummary reviewSummary) {
        // The boolean picks the review set: false aggregates all reviews of the summary into the
        // total pair, and true aggregates approved ones into the approved pair; e.g. DAO counts of
        // 10 and 7 give totalReviewCount 10 and approvedReviewCount 7.
        ReviewSummaryCalculateDTO total = reviewDao.getReviewSummaryCalculateDTO(reviewSummary, false);
        reviewSummary.setTotalAverageRateScore(total.getAverageRateScore());
        reviewSummary.setTotalReviewCount(total.getReviewCount());

        ReviewSummaryCalculateDTO approved = reviewDao.getReviewSummaryCalculateDTO(reviewSummary, true);
        reviewSummary.setApprovedAverageRateScore(approved.getAverageRateScore());
        reviewSummary.setApprovedReviewCount(approved.getReviewCount());
        // Saving inside the same transaction writes both pairs together, and the caller gets the
        // instance the DAO returns rather than the argument.
        return saveReviewSummary(reviewSummary);
    }

    @Override
    public List<ReviewComment> getReviewComments(Long reviewId, Paging paging) {
        return reviewDao.getReviewComments(reviewId, paging);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public ReviewComment addReviewComment(ReviewComment comment) {
        // Adding a comment uses the same DAO save as saveReviewComment, so the two differ only by
        // name.
        return reviewDao.saveReviewComment(comment);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void removeReviewComment(ReviewComment comment) {
        reviewDao.removeReviewComment(comment);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void removeReviewComment(Review review, ReviewComment comment) {
        // The comment is removed only when its review equals the given one; on a mismatch nothing
        // happens and nothing is reported. The comment must carry a non-null review for this
        // check.
        if (comment.getReview().equals(review)) {
            reviewDao.removeReviewComment(comment);
        }
    }

    @Override
    public List<ReviewConfig> getAvailableReviewConfigs() {
        return reviewDao.getAvailableReviewConfigs();
    }

    @Override
    public String getConfigVersionCode(Long reviewConfigId) {
        return reviewDao.getConfigVersionCode(reviewConfigId);
    }

    @Override
    public ReviewConfig findReviewConfigById(Long reviewConfigId) {
        return reviewDao.findReviewConfigById(reviewConfigId);
    }

    @Override
    public String getReviewVersionCode(Long reviewId) {
        return reviewDao.getReviewVersionCode(reviewId);
    }

    @Override
    public Integer getCommentCount(Long reviewId) {
        return reviewDao.getCommentCount(reviewId);
    }

    @Override
    public ReviewComment findReviewCommentById(Long reviewCommentId) {
        return reviewDao.findReviewCommentById(reviewCommentId);
    }

    @Override
    public ReviewFeedback findReviewFeedback(Review review, Customer customer) {
        return reviewDao.findReviewFeedback(review, customer);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void removeFeedback(ReviewFeedback feedback) {
        reviewDao.removeReviewFeedback(feedback);
    }

    @Override
    public ReviewFeedback createReviewFeedback(Long reviewId) throws ReviewException {
        // A missing review raises REVIEW_NOT_FOUND before any feedback entity is created.
        Review review = findReviewById(reviewId);
        if (review == null) {
            throw new ReviewException(ReviewErrorType.REVIEW_NOT_FOUND);
        }
        // The feedback is linked to the review but not saved; saveReviewFeedback persists it.
        ReviewFeedback reviewFeedback = reviewDao.createReviewFeedback();
        reviewFeedback.setReview(review);
        return reviewFeedback;
    }

    @Override
    @Transactional("rcmTransactionManager")
    public ReviewFeedback saveReviewFeedback(ReviewFeedback feedback) {
        return reviewDao.saveReviewFeedback(feedback);
    }

    @Override
    public ReviewFeedbackDTO getReviewFeedbackCount(Long reviewId) {
        // Two separate DAO counts, true for helpful and false for not helpful, are packed into one
        // DTO; e.g. counts 5 and 2 give (reviewId, 5, 2).
        Integer helpfulCount = reviewDao.getReviewFeedbackCount(reviewId, true);
        Integer notHelpfulCount = reviewDao.getReviewFeedbackCount(reviewId, false);
        return new ReviewFeedbackDTO(reviewId, helpfulCount, notHelpfulCount);
    }

    @Override
    public ReviewComment createReviewComment(Long reviewId) throws ReviewException {
        // The same not-found rule as for feedback: the comment is only created for an existing
        // review and is returned unsaved.
        Review review = findReviewById(reviewId);
        if (review == null) {
            throw new ReviewException(ReviewErrorType.REVIEW_NOT_FOUND);
        }
        ReviewComment comment = reviewDao.createReviewComment();
        comment.setReview(review);
        return comment;
    }

    @Override
    @Transactional("rcmTransactionManager")
    public ReviewComment saveReviewComment(ReviewComment comment) {
        return reviewDao.saveReviewComment(comment);
    }

    @Override
    public ReviewSummary findReviewSummary(Long productId) {
        return reviewDao.findReviewSummary(productId);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public ReviewSummary saveReviewSummary(ReviewSummary reviewSummary) {
        return reviewDao.saveReviewSummary(reviewSummary);
    }

    @Override
    public ReviewFieldValue createReviewFieldValue(Review review, ReviewField reviewField) {
        // The value is tied to both the review and the field and is left unsaved for the caller to
        // persist.
        ReviewFieldValue value = reviewDao.createReviewFieldValue();
        value.setReview(review);
        value.setReviewField(reviewField);
        return value;
    }

    @Override
    public ReviewField findReviewFieldById(Long id) {
        return reviewDao.findReviewFieldById(id);
    }

    @Override
    public ReviewAsset createReviewAsset(Review review) {
        ReviewAsset asset = reviewDao.createReviewAsset();
        asset.setReview(review);
        return asset;
    }

    @Override
    public ReviewFieldValue findReviewFieldValue(Review review, ReviewField reviewField) {
        return reviewDao.findReviewFieldValue(review, reviewField);
    }

    @Override
    public ReviewAsset findReviewAsset(Review review, String assetUrl) {
        return reviewDao.getReviewAsset(review, assetUrl);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void removeReviewAsset(ReviewAsset asset) {
        reviewDao.removeReviewAsset(asset);
    }

    @Override
    public ReviewAsset findReviewAsset(Long reviewAssetId) {
        return reviewDao.findReviewAsset(reviewAssetId);
    }

    @Override
    public Review findReview(Long customerId, Long productId, Long orderItemId, boolean afterReview) {
        return reviewDao.findReview(customerId, productId, orderItemId, afterReview);
    }

    @Override
    public List<OrderItem> getReviewableOrderItems(Customer customer, Long productId) {
        List<OrderItem> orderItems = reviewDao.getReviewableOrderItems(customer, productId);
        if (CollectionUtils.isNotEmpty(orderItems)) {
            // The DAO list is sorted in place by its "id" property, newest id first through
            // ReverseComparator. NullComparator ranks null ids above all others, so after
            // reversing they come first; e.g. ids 3, null, 7 become null, 7, 3. A null or empty
            // list is returned as is, and a non-empty one must be modifiable.
            Collections.sort(orderItems, new ReverseComparator<>(new BeanComparator("id", new NullComparator())));
        }
        return orderItems;
    }

    @Override
    public Integer getReviewTotalCountByProductId(Long productId, Paging paging) {
        return reviewDao.getReviewTotalCountByProductId(productId, paging);
    }

    @Override
    public Integer getReviewTotalCountByCustomer(Customer customer, Paging paging) {
        return reviewDao.getReviewTotalCountByCustomer(customer, paging);
    }

    @Override
    public Map<String, Integer> getTypedReviewTotalCountByCustomer(Customer customer) {
        // One SearchField instance is shared by every iteration; only its values array is replaced
        // per type.
        SearchField searchField = new SearchField();
        searchField.setName("reviewType");
        searchField.setCondition("equal");

        Map<String, Integer> counts = new HashMap<>();
        // Runs one count query per ReviewType, filtered to reviewType equal to that type's code
        // and stored under that code; e.g. two types give two queries and two map entries.
        for (EnumType type : EnumType.getTypes(ReviewType.class)) {
            searchField.setValues(new String[]{type.getType()});

            // A new SearchCondition and Paging are built each round, so each query carries only
            // the current type filter.
            SearchCondition searchCondition = new SearchCondition().addSearchField(searchField);
            Paging paging = new Paging().withSearchCondition(searchCondition);
            Integer count = getReviewTotalCountByCustomer(customer, paging);
            counts.put(type.getType(), count);
        }
        return counts;
    }

    @Override
    public Integer getFirstReviewTotalCountByCustomer(Customer customer) {
        // Counts the customer's reviews whose "firstReview" field equals the string "true",
        // through the same paged count query as the per-type counts.
        SearchField searchField = new SearchField();
        searchField.setName("firstReview");
        searchField.setCondition("equal");
        searchField.setValues(new String[]{"true"});
        SearchCondition searchCondition = new SearchCondition().addSearchField(searchField);
        Paging paging = new Paging().withSearchCondition(searchCondition);
        return getReviewTotalCountByCustomer(customer, paging);
    }

}
