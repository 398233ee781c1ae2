/*
 * Carries the facts about one review status change that reward and webhook handling need: which
 * review, customer and order item it concerns, its type, status and score, and the reviewer's and
 * product's running review counts. Identity fields are fixed by the constructor, while the counts
 * and the two reward flags are filled in afterwards through chainable with-methods or plain
 * setters. The counters start at zero, and the typed counts start as an empty map keyed by review
 * type string.
 */
package io.lanrara.core.review.dto;

import io.lanrara.core.review.service.type.ReviewStatusType;
import io.lanrara.core.review.service.type.ReviewType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ReviewApproveDTO implements Serializable {
    protected Long reviewId;
    protected Long customerId;
    protected Long orderItemId;
    protected ReviewType reviewType;
    protected ReviewStatusType reviewStatusType;
    protected BigDecimal rateScore;
    protected Boolean afterReview;
    protected Boolean firstReview; //review is first review for product
    /**
     * The constructor overwrites this zero default with whatever it is given, so it can end up
     * null.
     */
    protected Integer accumulatedFirstReviewCount = 0; //total number of the firstReviews for the customer(Reviewer)
    protected Integer accumulatedReviewCount = 0; //total number of the reviews for the customer(Reviewer)
    /**
     * Starts empty so that addTypedReviewCount works without first calling withTypedReviewCounts.
     */
    protected Map<String, Integer> typedReviewCounts = new HashMap<>(); //total number of the reviewTypes for the customer(Reviewer)
    protected Integer productReviewCount = 0; //total number of the reviews for the product

    /**
     * Both flags default to false until a with-method or setter turns them on.
     */
    protected boolean rewardImmediately = false;
    protected boolean removePreAddedRewardQueue = false;

    /**
     * A review without a rate score gives a null rateScore.
     */
    public ReviewApproveDTO(Long reviewId, Long customerId, Long orderItemId, ReviewType reviewType, ReviewStatusType reviewStatusType, Double rateScore, Boolean afterReview, Boolean firstReview, Integer accumulatedFirstReviewCount) {
        // The rate score arrives as a Double and is stored as a BigDecimal. The other three
        // counters keep their zero defaults until set.
        this.reviewId = reviewId;
        this.customerId = customerId;
        this.orderItemId = orderItemId;
        this.reviewType = reviewType;
        this.reviewStatusType = reviewStatusType;
        // BigDecimal.valueOf goes through the Double's string form, so 4.5 becomes exactly 4.5
        // rather than the long binary expansion that new BigDecimal(4.5) would give.
        this.rateScore = rateScore == null ? null : BigDecimal.valueOf(rateScore);
        this.afterReview = afterReview;
        this.firstReview = firstReview;
        this.accumulatedFirstReviewCount = accumulatedFirstReviewCount;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes show up in this object.
     */
    public Map<String, Integer> getTypedReviewCounts() {
        return typedReviewCounts;
    }

    /**
     * Stores the caller's map reference itself, and later addTypedReviewCount calls write into
     * that same map. The map must therefore accept put for those calls to work.
     */
    public ReviewApproveDTO withTypedReviewCounts(Map<String, Integer> typedReviewCounts) {
        this.typedReviewCounts = typedReviewCounts;
        return this;
    }

    /**
     * Keys the entry by the type's string form, so adding the same type twice keeps only the last
     * count. For example, adding 3 and then 5 for one type leaves 5.
     */
    public ReviewApproveDTO addTypedReviewCount(ReviewType reviewType, Integer count) {
        typedReviewCounts.put(reviewType.getType(), count);
        return this;
    }

    /**
     * The with-methods set one field and return this, so the service can chain them on a freshly
     * built object.
     */
    public ReviewApproveDTO withAccumulatedReviewCount(Integer accumulatedReviewCount) {
        this.accumulatedReviewCount = accumulatedReviewCount;
        return this;
    }

    public ReviewApproveDTO withProductReviewCount(Integer productReviewCount) {
        this.productReviewCount = productReviewCount;
        return this;
    }

    public ReviewApproveDTO withRewardImmediately(boolean rewardImmediately) {
        this.rewardImmediately = rewardImmediately;
        return this;
    }

    public ReviewApproveDTO withRemovePreAddedRewardQueue(boolean removePreAddedRewardQueue) {
        this.removePreAddedRewardQueue = removePreAddedRewardQueue;
        return this;
    }

    public Long getReviewId() {
        return this.reviewId;
    }

    public Long getCustomerId() {
        return this.customerId;
    }

    public Long getOrderItemId() {
        return this.orderItemId;
    }

    public ReviewType getReviewType() {
        return this.reviewType;
    }

    public ReviewStatusType getReviewStatusType() {
        return this.reviewStatusType;
    }

    public BigDecimal getRateScore() {
        return this.rateScore;
    }

    public Boolean getAfterReview() {
        return this.afterReview;
    }

    public Boolean getFirstReview() {
        return this.firstReview;
    }

    public Integer getAccumulatedFirstReviewCount() {
        return this.accumulatedFirstReviewCount;
    }

    public Integer getAccumulatedReviewCount() {
        return this.accumulatedReviewCount;
    }

    public Integer getProductReviewCount() {
        return this.productReviewCount;
    }

    /**
     * Tells reward handling whether it may reward now, which the service derives from the order
     * item's fulfillment state.
     */
    public boolean isRewardImmediately() {
        return this.rewardImmediately;
    }

    public boolean isRemovePreAddedRewardQueue() {
        return removePreAddedRewardQueue;
    }

    public void setAccumulatedFirstReviewCount(final Integer accumulatedFirstReviewCount) {
        this.accumulatedFirstReviewCount = accumulatedFirstReviewCount;
    }

    public void setAccumulatedReviewCount(final Integer accumulatedReviewCount) {
        this.accumulatedReviewCount = accumulatedReviewCount;
    }

    public void setTypedReviewCounts(final Map<String, Integer> typedReviewCounts) {
        this.typedReviewCounts = typedReviewCounts;
    }

    public void setProductReviewCount(final Integer productReviewCount) {
        this.productReviewCount = productReviewCount;
    }

    public void setRewardImmediately(final boolean rewardImmediately) {
        this.rewardImmediately = rewardImmediately;
    }

    public void setRemovePreAddedRewardQueue(final boolean removePreAddedRewardQueue) {
        this.removePreAddedRewardQueue = removePreAddedRewardQueue;
    }

    /**
     * The identity setters are private, so from outside this class these fields are set only
     * through the constructor.
     */
    private void setReviewId(final Long reviewId) {
        this.reviewId = reviewId;
    }

    private void setCustomerId(final Long customerId) {
        this.customerId = customerId;
    }

    private void setOrderItemId(final Long orderItemId) {
        this.orderItemId = orderItemId;
    }

    private void setReviewType(final ReviewType reviewType) {
        this.reviewType = reviewType;
    }

    private void setReviewStatusType(final ReviewStatusType reviewStatusType) {
        this.reviewStatusType = reviewStatusType;
    }

    private void setRateScore(final BigDecimal rateScore) {
        this.rateScore = rateScore;
    }

    private void setAfterReview(final Boolean afterReview) {
        this.afterReview = afterReview;
    }

    private void setFirstReview(final Boolean firstReview) {
        this.firstReview = firstReview;
    }
}
