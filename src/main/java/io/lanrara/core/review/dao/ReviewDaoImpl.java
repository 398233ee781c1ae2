/*
 * Implements review data access with JPQL through the shared PlatformEntityManager. Six of the
 * review queries go through createReviewQuery: the three review lists, the summary calculation and
 * the two counts. It builds one JPQL string from a select clause and a condition on :value, always
 * drops archived reviews, can keep only approved ones, and adds an in clause for each search field
 * of the paging. getPage then applies the paging's bounds. Lookups that may match several rows
 * order them by id before handing the list to CollectionUtil.getElement, and version codes are
 * read straight from each entity's version column.
 */
package io.lanrara.core.review.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.jpa.query.QueryHelper;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.web.response.Paging;
import io.lanrara.common.web.response.SearchField;
import io.lanrara.core.review.domain.Review;
import io.lanrara.core.review.domain.ReviewAsset;
import io.lanrara.core.review.domain.ReviewAssetImpl;
import io.lanrara.core.review.domain.ReviewComment;
import io.lanrara.core.review.domain.ReviewCommentImpl;
import io.lanrara.core.review.domain.ReviewConfig;
import io.lanrara.core.review.domain.ReviewConfigImpl;
import io.lanrara.core.review.domain.ReviewFeedback;
import io.lanrara.core.review.domain.ReviewField;
import io.lanrara.core.review.domain.ReviewFieldImpl;
import io.lanrara.core.review.domain.ReviewFieldValue;
import io.lanrara.core.review.domain.ReviewImpl;
import io.lanrara.core.review.domain.ReviewSummary;
import io.lanrara.core.review.dto.ReviewSummaryCalculateDTO;
import io.lanrara.core.review.service.type.ReviewStatusType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.TypedQuery;

import org.apache.commons.beanutils.ConvertUtils;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Repository;

@Repository("rcmReviewDao")
public class ReviewDaoImpl implements ReviewDao {

    /**
     * Every read and write in this class goes through this entity manager.
     */
    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public Review findReviewById(Long id) {
        return em.find(ReviewImpl.class, id);
    }

    @Override
    public Review findReviewByExternalId(String externalId) {
        // Ordered by id, so the list given to getElement has a stable order when several reviews
        // share an external id.
        return CollectionUtil.getElement(em.createQuery("select r from ReviewImpl r where r.externalId = :externalId order by r.id", Review.class)
                .setParameter("externalId", externalId).getResultList());
    }

    @Override
    public List<Review> getReviews(Long productId, Paging paging) {
        // approvedOnly is false, so reviews in every approval status are listed; only archived
        // ones are dropped.
        return getPage(createReviewQuery("r", "r.productId = :value", productId, false, paging, Review.class), paging);
    }

    @Override
    public List<Review> getReviews(ReviewSummary reviewSummary, Paging paging) {
        // The summary's id is read before querying, so a null summary fails with a
        // NullPointerException.
        return getPage(createReviewQuery("r", "r.reviewSummary.id = :value", reviewSummary.getId(), false, paging, Review.class), paging);
    }

    @Override
    public List<Review> getReviews(Customer customer, Paging paging) {
        // Same as the product listing, matched on the review's customer id.
        return getPage(createReviewQuery("r", "r.customer.id = :value", customer.getId(), false, paging, Review.class), paging);
    }

    @Override
    public Review createReview() {
        return em.create(Review.class);
    }

    @Override
    public Review save(Review review, boolean flush) {
        return em.save(review, flush);
    }

    /** A review is removed by marking it archived; the lists and counts skip it. */
    @Override
    public void remove(Review review) {
        review.setArchived(true);
        em.save(review, false);
    }

    @Override
    public ReviewSummary createReviewSummary() {
        return em.create(ReviewSummary.class);
    }

    @Override
    public ReviewSummaryCalculateDTO getReviewSummaryCalculateDTO(ReviewSummary reviewSummary, boolean approved) {
        // A constructor expression yields one row with the average rate score and the row count.
        // With no matching reviews, avg gives null and count gives zero. A null paging adds no
        // search fields.
        return createReviewQuery("new io.lanrara.core.review.dto.ReviewSummaryCalculateDTO(avg(r.rateScore), count(r))", "r.reviewSummary.id = :value",
                reviewSummary.getId(), approved, null, ReviewSummaryCalculateDTO.class).getSingleResult();
    }

    @Override
    public List<ReviewComment> getReviewComments(Long reviewId, Paging paging) {
        // There is no archived filter here, so every comment of the review is listed, oldest first
        // by id, then paged.
        TypedQuery<ReviewComment> query = em.createQuery("select c from ReviewCommentImpl c where c.review.id = :reviewId order by c.id", ReviewComment.class)
                .setParameter("reviewId", reviewId);
        return getPage(query, paging);
    }

    @Override
    public ReviewComment createReviewComment() {
        return em.create(ReviewComment.class);
    }

    @Override
    public ReviewComment saveReviewComment(ReviewComment comment) {
        return em.save(comment, false);
    }

    @Override
    public void removeReviewComment(ReviewComment comment) {
        // merge returns a managed copy when the comment is detached. Only that copy may be passed
        // to remove and taken out of the collection.
        ReviewComment managed = em.contains(comment) ? comment : em.merge(comment);
        // Also dropped from the review's comment collection, so the loaded review no longer lists
        // the deleted comment.
        managed.getReview().getReviewComments().remove(managed);
        em.remove(managed);
    }

    @Override
    public List<ReviewConfig> getAvailableReviewConfigs() {
        // Only active configs, oldest first by id.
        return em.createQuery("select c from ReviewConfigImpl c where c.active = true order by c.id", ReviewConfig.class).getResultList();
    }

    /** The config's update count; null for an unknown config. */
    @Override
    public String getConfigVersionCode(Long reviewConfigId) {
        return getVersionCode("ReviewConfigImpl", reviewConfigId);
    }

    @Override
    public ReviewConfig findReviewConfigById(Long reviewConfigId) {
        return em.find(ReviewConfigImpl.class, reviewConfigId);
    }

    /** The review's update count; null for an unknown review. */
    @Override
    public String getReviewVersionCode(Long reviewId) {
        return getVersionCode("ReviewImpl", reviewId);
    }

    @Override
    public Integer getCommentCount(Long reviewId) {
        // Counts every comment of the review with no archived filter. JPQL count yields a Long,
        // which intValue narrows to Integer.
        return em.createQuery("select count(c) from ReviewCommentImpl c where c.review.id = :reviewId", Long.class)
                .setParameter("reviewId", reviewId).getSingleResult().intValue();
    }

    @Override
    public ReviewComment findReviewCommentById(Long reviewCommentId) {
        return em.find(ReviewCommentImpl.class, reviewCommentId);
    }

    @Override
    public ReviewFeedback findReviewFeedback(Review review, Customer customer) {
        // Matched on both review id and customer id. Ordering by id fixes the list order handed to
        // getElement if duplicates exist.
        return CollectionUtil.getElement(em.createQuery("select f from ReviewFeedbackImpl f where f.review.id = :reviewId "
                        + "and f.customer.id = :customerId order by f.id", ReviewFeedback.class)
                .setParameter("reviewId", review.getId()).setParameter("customerId", customer.getId()).getResultList());
    }

    @Override
    public ReviewFeedback createReviewFeedback() {
        return em.create(ReviewFeedback.class);
    }

    @Override
    public ReviewFeedback saveReviewFeedback(ReviewFeedback feedback) {
        return em.save(feedback, false);
    }

    @Override
    public void removeReviewFeedback(ReviewFeedback feedback) {
        // Detached feedback is merged first, so remove gets a managed instance. Unlike comments
        // and assets, no parent collection is updated here.
        em.remove(em.contains(feedback) ? feedback : em.merge(feedback));
    }

    @Override
    public Integer getReviewFeedbackCount(Long reviewId, boolean helpful) {
        // helpful true counts helpful votes and false the rest. A review with no feedback gives 0,
        // not null.
        return em.createQuery("select count(f) from ReviewFeedbackImpl f where f.review.id = :reviewId and f.helpful = :helpful", Long.class)
                .setParameter("reviewId", reviewId).setParameter("helpful", helpful).getSingleResult().intValue();
    }

    @Override
    public ReviewSummary findReviewSummary(Long productId) {
        // Found through the summary's product, not the productId column that reviews use. Ordered
        // by id for a stable pick.
        return CollectionUtil.getElement(em.createQuery("select s from ReviewSummaryImpl s where s.product.id = :productId order by s.id", ReviewSummary.class)
                .setParameter("productId", productId).getResultList());
    }

    @Override
    public ReviewSummary saveReviewSummary(ReviewSummary reviewSummary) {
        return em.save(reviewSummary, false);
    }

    @Override
    public ReviewFieldValue createReviewFieldValue() {
        return em.create(ReviewFieldValue.class);
    }

    @Override
    public ReviewField findReviewFieldById(Long id) {
        return em.find(ReviewFieldImpl.class, id);
    }

    @Override
    public ReviewFieldValue findReviewFieldValue(Review review, ReviewField reviewField) {
        // One value per review and field is looked up; ordering by id fixes which one is handed
        // back if there are several.
        return CollectionUtil.getElement(em.createQuery("select v from ReviewFieldValueImpl v where v.review.id = :reviewId "
                        + "and v.reviewField.id = :fieldId order by v.id", ReviewFieldValue.class)
                .setParameter("reviewId", review.getId()).setParameter("fieldId", reviewField.getId()).getResultList());
    }

    @Override
    public ReviewAsset createReviewAsset() {
        return em.create(ReviewAsset.class);
    }

    @Override
    public ReviewAsset getReviewAsset(Review review, String assetUrl) {
        // Matched on the exact asset URL within the review, so the same URL on another review is
        // not found.
        return CollectionUtil.getElement(em.createQuery("select a from ReviewAssetImpl a where a.review.id = :reviewId "
                        + "and a.assetUrl = :assetUrl order by a.id", ReviewAsset.class)
                .setParameter("reviewId", review.getId()).setParameter("assetUrl", assetUrl).getResultList());
    }

    @Override
    public ReviewAsset findReviewAsset(Long reviewAssetId) {
        return em.find(ReviewAssetImpl.class, reviewAssetId);
    }

    /** Taken off its review too, which would otherwise store it again. */
    @Override
    public void removeReviewAsset(ReviewAsset asset) {
        // A detached asset is merged, so the managed instance is both taken out of the collection
        // and removed.
        ReviewAsset managed = em.contains(asset) ? asset : em.merge(asset);
        managed.getReview().getReviewAssets().remove(managed);
        em.remove(managed);
    }

    /** The customer's latest review of the product (of the order item, where one is given), an after-use review or not. */
    @Override
    public Review findReview(Long customerId, Long productId, Long orderItemId, boolean afterReview) {
        // Newest first by id. coalesce treats a null afterReview as false, so an unflagged review
        // counts as a regular one. A null orderItemId makes the item condition true for every row.
        return CollectionUtil.getElement(em.createQuery("select r from ReviewImpl r where r.archived = false and r.customer.id = :customerId "
                        + "and r.productId = :productId and (:orderItemId is null or r.orderItem.id = :orderItemId) "
                        + "and coalesce(r.afterReview, false) = :afterReview order by r.id desc", Review.class)
                .setParameter("customerId", customerId).setParameter("productId", productId).setParameter("orderItemId", orderItemId)
                .setParameter("afterReview", afterReview).getResultList());
    }

    /** The items of the customer's submitted orders for the product that no review (not removed) names. */
    @Override
    public List<OrderItem> getReviewableOrderItems(Customer customer, Long productId) {
        // Implicit join of order items with placed orders, with status compared to the SUBMITTED
        // type string. Only non-archived reviews block an item, so archiving a review makes its
        // item reviewable again.
        return em.createQuery("select i from DiscreteOrderItemImpl i, PlacedOrderImpl o where i.order = o and o.customer.id = :customerId "
                        + "and o.status = :submitted and i.sku.product.id = :productId "
                        + "and not exists (select r.id from ReviewImpl r where r.orderItem = i and r.archived = false)", OrderItem.class)
                .setParameter("customerId", customer.getId()).setParameter("submitted", OrderStatusType.SUBMITTED.getType())
                .setParameter("productId", productId).getResultList();
    }

    /** Approved reviews only, so a review's approval counts it. */
    @Override
    public Integer getReviewTotalCountByProductId(Long productId, Paging paging) {
        // The paging is used only for its search fields; the count query itself is never paged.
        return createReviewQuery("count(r)", "r.productId = :value", productId, true, paging, Long.class).getSingleResult().intValue();
    }

    /** Approved reviews only, so a review's approval counts it. */
    @Override
    public Integer getReviewTotalCountByCustomer(Customer customer, Paging paging) {
        // Same approved-only count, matched on the customer's id instead of the product.
        return createReviewQuery("count(r)", "r.customer.id = :value", customer.getId(), true, paging, Long.class).getSingleResult().intValue();
    }

    /**
     * Reviews that meet the condition on {@code :value} and are not removed (of these, the approved
     * ones only where asked), narrowed by the paging's search fields; a list comes newest first.
     */
    protected <T> TypedQuery<T> createReviewQuery(String select, String condition, Object value, boolean approvedOnly, Paging paging,
                                                  Class<T> resultType) {
        // The select text is spliced in as given, for example "r", "count(r)" or a constructor
        // expression, and the condition must refer to :value. Example with productId 42: select r
        // from ReviewImpl r where r.archived = false and r.productId = :value, with value bound to
        // 42.
        StringBuilder jpql = new StringBuilder("select ").append(select).append(" from ReviewImpl r where r.archived = false and ").append(condition);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("value", value);
        if (approvedOnly) {
            jpql.append(" and r.reviewStatusType = :approved");
            parameters.put("approved", ReviewStatusType.APPROVED.getType());
        }
        // A null paging or a missing search condition gives an empty list, so no extra filters are
        // added. The summary calculation passes null.
        List<SearchField> searchFields = paging == null || paging.getSearchCondition() == null ? List.of() : paging.getSearchCondition().getSearchFields();
        for (SearchField searchField : searchFields) {
            // Only "equal" is known: the attribute holds one of the values. An unknown attribute throws here.
            if (!Objects.equals(searchField.getCondition(), "equal")) {
                throw new IllegalArgumentException("Unknown search condition: " + searchField.getCondition());
            }
            // The metamodel supplies the attribute's Java type, which the string values are
            // converted to below.
            Class<?> javaType = em.getMetamodel().entity(ReviewImpl.class).getAttribute(searchField.getName()).getJavaType();
            // Names are taken from the map size, so each is unique. With approvedOnly the first
            // search field gets search2, otherwise search1, and each later field adds one.
            String name = "search" + parameters.size();
            jpql.append(" and r.").append(searchField.getName()).append(" in :").append(name);
            // Each string value is converted to the attribute's type, for example "3" to an
            // Integer for an integer attribute. The values are bound together as a list for the in
            // clause.
            parameters.put(name, Arrays.stream(searchField.getValues()).map(v -> ConvertUtils.convert(v, javaType)).collect(Collectors.toList()));
        }
        // Decided by the exact select string "r", so aggregate and constructor selects get no
        // order by clause.
        if (select.equals("r")) {
            jpql.append(" order by r.id desc");
        }
        TypedQuery<T> query = em.createQuery(jpql.toString(), resultType);
        // Binds value, approved and every searchN name collected above in one pass.
        parameters.forEach(query::setParameter);
        return query;
    }

    protected <T> List<T> getPage(TypedQuery<T> query, Paging paging) {
        // Applied after the query is fully built, so the page bounds cut the already filtered and
        // ordered result.
        QueryHelper.addPaging(query, paging);
        return query.getResultList();
    }

    private String getVersionCode(String entityName, Long id) {
        // The entity name is spliced into the JPQL. Both callers pass fixed literals, and only the
        // version column is read, not the whole entity.
        Long version = CollectionUtil.getElement(em.createQuery("select e.version from " + entityName + " e where e.id = :id", Long.class)
                .setParameter("id", id).getResultList());
        // No row gives null; otherwise the number is turned into text, for example version 3
        // becomes "3".
        return version == null ? null : String.valueOf(version);
    }
}
