/*
 * Defines the review entity contract by combining the shared entity templates with review-specific
 * data: scores, feedback counts, order and customer links, status, inspections, field values,
 * assets, comments and a parent review. Most members are plain accessors for an implementation to
 * back. The default methods add the behaviour that belongs to the contract itself: reading fields
 * through the config, treating a missing status as approved, creating the comment list on first
 * add, and reading a null unmodifiable flag as false.
 */
package io.lanrara.core.review.domain;

import io.lanrara.common.jpa.domain.template.CatalogAware;
import io.lanrara.common.jpa.domain.template.Contents;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.ExternalId;
import io.lanrara.common.jpa.domain.template.SoftDelete;
import io.lanrara.core.review.service.type.ReviewRecommendType;
import io.lanrara.core.review.service.type.ReviewStatusType;
import io.lanrara.core.review.service.type.ReviewType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.profile.core.domain.Customer;

public interface Review extends EssentialEntity, CatalogAware, Contents, SoftDelete, ExternalId {
    /**
     * Interface constants are compile-time values copied into the classes that use them, so
     * changing one requires those classes to be recompiled.
     */
    String ADMIN_CRITERIA = "ADMIN_CRITERIA_REVIEW";
    String CACHE_REGION_NAME = "rcmReviewElements";
    String CACHE_CONTEXTUAL_NAME = "REVIEW_CONTEXTUAL_CACHE";
    String CACHE_QUERY_REGION_NAME = "rcmReviewQueryElements";
    String TAG_SEPARATOR = ",";

    ReviewSummary getReviewSummary();

    void setReviewSummary(ReviewSummary reviewSummary);

    ReviewConfig getReviewConfig();

    void setReviewConfig(ReviewConfig reviewConfig);

    default List<ReviewField> getReviewFields() {
        // Returns null, not an empty list, when no config is set, so callers must check for null.
        if( getReviewConfig() == null ) return null;
        return getReviewConfig().getReviewFields();
    }

    Double getRateScore();

    void setRateScore(Double rateScore);

    Integer getHelpfulCount();

    Integer getNotHelpfulCount();

    List<ReviewFeedback> getReviewFeedbacks();

    void setReviewFeedbacks(List<ReviewFeedback> reviewFeedbacks);

    OrderItem getOrderItem();

    void setOrderItem(OrderItem orderItem);

    Long getProductId();

    void setProductId(Long productId);

    Long getSkuId();

    void setSkuId(Long skuId);

    String getSkuOptionValue();

    void setSkuOptionValue(String skuOptionValue);

    Customer getCustomer();

    void setCustomer(Customer customer);

    ReviewStatusType getReviewStatusType();

    void setReviewStatusType(ReviewStatusType reviewStatusType);

    default Boolean isApproved() {
        // Never returns null: a review with no status counts as approved, and only a status other
        // than APPROVED reads as not approved.
        return getReviewStatusType() == null || getReviewStatusType().equals(ReviewStatusType.APPROVED);
    }

    List<ReviewInspection> getReviewInspections();

    void setReviewInspections(List<ReviewInspection> reviewInspections);

    List<ReviewFieldValue> getReviewFieldValues();

    void setReviewFieldValues(List<ReviewFieldValue> reviewFieldValues);

    List<ReviewAsset> getReviewAssets();

    void setReviewAssets(List<ReviewAsset> reviewAssets);

    List<ReviewComment> getReviewComments();

    void setReviewComments(List<ReviewComment> reviewComments);

    default void addReviewComment(ReviewComment comment) {
        if( getReviewComments() == null ) {
            // The comment is then added through getReviewComments, so the append lands in the
            // stored list only if the getter returns the list the setter received.
            setReviewComments(new ArrayList<>());
        }
        getReviewComments().add(comment);
    }

    default boolean isUnmodifiable() {
        // Both null and false give false.
        return BooleanUtils.toBoolean(getUnmodifiable());
    }

    Boolean getUnmodifiable();

    void setUnmodifiable(Boolean unmodifiable);

    ReviewRecommendType getReviewRecommendType();

    void setReviewRecommendType(ReviewRecommendType reviewRecommendType);

    ReviewType getReviewType();

    void setReviewType(ReviewType reviewType);

    Review getParentReview();

    void setParentReview(Review parentReview);

    Boolean getAfterReview();

    void setAfterReview(Boolean afterReview);

    /**
     * 해당 상품 구매 이후 최초 작성한 후기
     */
    Boolean getFirstReview();

    void setFirstReview(Boolean firstReview);
}
