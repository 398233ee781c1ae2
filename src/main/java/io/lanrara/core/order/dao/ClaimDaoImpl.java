/*
 * Implements ClaimDao on the injected PlatformEntityManager. Lookups by id go through em.find on
 * the Impl entity classes, and new objects come from em.create with the interface type. Every
 * search builds a JPA criteria query whose predicates are collected in a list and passed to
 * where(), which joins them with AND. Most searches that return entities mark the query cacheable
 * in the Hibernate "query.Order" region. The aggregate queries and the return-id search run
 * without cache hints. The counts return 0 when the query yields null.
 */
package io.lanrara.core.order.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.jpa.query.QueryHelper;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.util.NumberUtil;
import io.lanrara.common.web.response.Paging;
import io.lanrara.core.order.domain.Claim;
import io.lanrara.core.order.domain.ClaimCancel;
import io.lanrara.core.order.domain.ClaimImpl;
import io.lanrara.core.order.domain.ClaimItem;
import io.lanrara.core.order.domain.ClaimItemImpl;
import io.lanrara.core.order.domain.ClaimPayment;
import io.lanrara.core.order.domain.ClaimReason;
import io.lanrara.core.order.domain.ClaimReasonImpl;
import io.lanrara.core.order.domain.ClaimReturn;
import io.lanrara.core.order.domain.ClaimReturnImpl;
import io.lanrara.core.order.domain.ClaimReturnImputedFee;
import io.lanrara.core.order.domain.ClaimReturnOfferInfo;
import io.lanrara.core.order.domain.ClaimReturnOfferInfoImpl;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.order.service.type.ReturnStatusType;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Repository;

@Repository("rcmClaimDao")
public class ClaimDaoImpl implements ClaimDao {
    /**
     * Injected by bean name; every query and persistence call in this class goes through it.
     */
    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public Claim findClaimById(Long id) {
        return em.find(ClaimImpl.class, id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Claim> getClaimOrdersForPlacedOrder(PlacedOrder placedOrder) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Claim> criteria = builder.createQuery(Claim.class);
        Root<ClaimImpl> root = criteria.from(ClaimImpl.class);
        criteria.select(root);
        List<Predicate> criteriaBuilderPredicates = new ArrayList<>();
        // Compares on placedOrder.id, so the argument must be non-null.
        criteriaBuilderPredicates.add(builder.equal(root.get("placedOrder").get("id"), placedOrder.getId()));
        criteria.where(criteriaBuilderPredicates.toArray(new Predicate[] {}));
        // Claims come back in ascending id order.
        criteria.orderBy(builder.asc(root.get("id")));
        TypedQuery<Claim> query = em.createQuery(criteria);
        // Standard Hibernate hints that store the results in the query cache under the
        // "query.Order" region, which the other cached searches in this class share.
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.Order");
        return query.getResultList();
    }

    @Override
    public Claim create() {
        // New instances come from em.create with the interface type, while the find methods look
        // up the Impl classes directly.
        return em.create(Claim.class);
    }

    @Override
    public List<ClaimReason> getClaimReasons(ClaimType claimType, boolean includeHidden, String... tags) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<ClaimReason> criteria = builder.createQuery(ClaimReason.class);
        Root<ClaimReasonImpl> root = criteria.from(ClaimReasonImpl.class);
        criteria.select(root);
        List<Predicate> criteriaBuilderPredicates = new ArrayList<>();
        // claimType is dereferenced here, so a null type fails before any query runs.
        criteriaBuilderPredicates.add(builder.equal(root.get("claimType"), claimType.getType()));
        // include null for hidden, it means do not have hidden value.
        if (!includeHidden) {
            // With includeHidden false, only reasons whose hidden flag is false or unset pass.
            // With includeHidden true, no hidden filter is added at all.
            criteriaBuilderPredicates.add(builder.or(
                    builder.equal(root.get("hidden"), false),
                    builder.isNull(root.get("hidden"))
            ));
        }
        // Each tag adds its own substring LIKE, and all predicates are ANDed, so a reason must
        // contain every tag. For example, tags "a" and "b" give tags LIKE '%a%' AND tags LIKE
        // '%b%'. Because matching is by substring, a tag also matches any longer tag containing
        // it. A null or empty array adds no tag filter.
        if (ArrayUtils.isNotEmpty(tags)) {
            for (String tag : tags) {
                criteriaBuilderPredicates.add(builder.like(root.get("tags"), "%" + tag + "%"));
            }
        }
        criteria.where(criteriaBuilderPredicates.toArray(new Predicate[]{}));
        TypedQuery<ClaimReason> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.Order");
        return query.getResultList();
    }

    @Override
    public ClaimReason findClaimReasonById(Long id) {
        return em.find(ClaimReasonImpl.class, id);
    }

    @Override
    public ClaimItem createClaimItem() {
        return em.create(ClaimItem.class);
    }

    @Override
    public Claim save(Claim claim) {
        return em.merge(claim);
    }

    @Override
    public void delete(Claim claim) {
        // Only a claim that em reports as contained is removed. Otherwise the call does nothing
        // and raises no error.
        if (em.contains(claim)) {
            em.remove(claim);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Claim findClaimByClaimNumber(String claimNumber) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Claim> criteria = builder.createQuery(Claim.class);
        Root<ClaimImpl> root = criteria.from(ClaimImpl.class);
        criteria.select(root);
        List<Predicate> criteriaBuilderPredicates = new ArrayList<>();
        criteriaBuilderPredicates.add(builder.equal(root.get("claimNumber"), claimNumber));
        criteria.where(criteriaBuilderPredicates.toArray(new Predicate[]{}));
        TypedQuery<Claim> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.Order");
        // claimNumber is matched exactly, and the result list is reduced to a single Claim by
        // CollectionUtil.getElement.
        return CollectionUtil.getElement(query.getResultList());
    }

    @Override
    public ClaimReturn createClaimReturn() {
        return em.create(ClaimReturn.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ClaimReturn> getClaimReturnsByReturnStatus(ReturnStatusType returnStatusType) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<ClaimReturn> criteria = builder.createQuery(ClaimReturn.class);
        Root<ClaimReturnImpl> root = criteria.from(ClaimReturnImpl.class);
        criteria.select(root);
        List<Predicate> criteriaBuilderPredicates = new ArrayList<>();
        criteriaBuilderPredicates.add(
                builder.equal(root.get("returnStatusType"), returnStatusType.getType()));
        criteria.where(criteriaBuilderPredicates.toArray(new Predicate[]{}));
        TypedQuery<ClaimReturn> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.Order");
        return query.getResultList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Long> getClaimReturnIdsByReturnStatus(ReturnStatusType returnStatusType) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Long> criteria = builder.createQuery(Long.class);
        Root<ClaimReturnImpl> root = criteria.from(ClaimReturnImpl.class);
        // Selects only the id column, so no ClaimReturn entities are loaded.
        criteria.select(root.get("id").as(Long.class));
        List<Predicate> criteriaBuilderPredicates = new ArrayList<>();
        criteriaBuilderPredicates.add(
                builder.equal(root.get("returnStatusType"), returnStatusType.getType()));
        criteria.where(criteriaBuilderPredicates.toArray(new Predicate[]{}));
        List<Long> result = em.createQuery(criteria).getResultList();
        // Callers always get a list back, never null, even when no return has this status.
        if (CollectionUtils.isEmpty(result)) {
            return new ArrayList<>();
        } else {
            return result;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getClaimedQuantity(Long fgiClonedId) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Integer> criteria = builder.createQuery(Integer.class);
        Root<ClaimReturnImpl> root = criteria.from(ClaimReturnImpl.class);
        // These are inner joins, so a return contributes only through claim items that have a
        // fulfillment group item.
        Join<Object, Object> claimItems = root.join("claimItems");
        Join<Object, Object> fulfillmentGroupItem = claimItems.join("fulfillmentGroupItem");
        criteria.select(builder.sum(claimItems.get("quantity")));
        // returns whose status is in this list are left out of the sum
        List<String> countableTypes = ReturnStatusType.getRemainQuantityCountables();
        List<Predicate> criteriaBuilderPredicates = new ArrayList<>();
        // A claim item counts when its fulfillment group item is the given id itself or was cloned
        // from it. Example: quantities 2 and 3 on returns whose status is outside countableTypes,
        // pointing at item 10 or a clone of 10, give 5.
        criteriaBuilderPredicates.add(
                builder.and(
                        builder.or(
                                builder.equal(fulfillmentGroupItem.get("id"), fgiClonedId),
                                builder.equal(fulfillmentGroupItem.get("clonedId"), fgiClonedId)
                        ),
                        root.get("returnStatusType").in(countableTypes).not()
                )
        );
        criteria.where(criteriaBuilderPredicates.toArray(new Predicate[]{}));
        TypedQuery<Integer> query = em.createQuery(criteria);
        // SUM over no matching rows yields null, which is handed to NumberUtil.getInteger instead
        // of being unboxed directly.
        Integer quantity = query.getSingleResult();
        return NumberUtil.getInteger(quantity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ClaimItem findClaimItemByOrderItem(OrderItem orderItem) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<ClaimItem> criteria = builder.createQuery(ClaimItem.class);
        Root<ClaimItemImpl> root = criteria.from(ClaimItemImpl.class);
        criteria.select(root);
        List<Predicate> criteriaBuilderPredicates = new ArrayList<>();
        // Matches by entity equality on the fulfillment group item's orderItem, and the list is
        // reduced to one ClaimItem by CollectionUtil.getElement.
        criteriaBuilderPredicates.add(builder.equal(root.get("fulfillmentGroupItem").get("orderItem"), orderItem));
        criteria.where(criteriaBuilderPredicates.toArray(new Predicate[]{}));
        TypedQuery<ClaimItem> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.Order");
        return CollectionUtil.getElement(query.getResultList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Claim> getClaims(Customer customer, LocalDateTime from, LocalDateTime to, Paging paging) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Claim> criteria = builder.createQuery(Claim.class);
        Root<ClaimImpl> root = criteria.from(ClaimImpl.class);
        criteria.select(root);
        // The inner join on placedOrder limits results to claims whose order belongs to the given
        // customer, which must be non-null.
        Join<Object, Object> placedOrder = root.join("placedOrder");
        List<Predicate> criteriaBuilderPredicates = new ArrayList<>();
        criteriaBuilderPredicates.add(builder.equal(placedOrder.get("customer").get("id"), customer.getId()));
        // The date window applies only when both ends are given, and both ends are inclusive. If
        // either end is null, the customer's claims from all dates are returned.
        if (from != null && to != null) {
            criteriaBuilderPredicates.add(
                    builder.greaterThanOrEqualTo(root.get("created").get("createdAt").as(LocalDateTime.class), from)
            );
            criteriaBuilderPredicates.add(
                    builder.lessThanOrEqualTo(root.get("created").get("createdAt").as(LocalDateTime.class), to)
            );
        }
        criteria.where(criteriaBuilderPredicates.toArray(new Predicate[]{}));
        // QueryHelper builds the ordering from "id" and the sort field taken from paging.
        criteria = QueryHelper.setOrderStatement(
                builder, criteria, root, "id", QueryHelper.getSortFieldFromPaging(paging), false
        );
        TypedQuery<Claim> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.Order");
        // Paging is applied after the cache hints are set, and the query object that
        // QueryHelper.addPaging returns is the one executed.
        query = (TypedQuery<Claim>) QueryHelper.addPaging(query, paging);
        return query.getResultList();
    }

    @Override
    public Integer getClaimsCount(Customer customer, LocalDateTime from, LocalDateTime to, Paging paging) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Long> criteria = builder.createQuery(Long.class);
        Root<ClaimImpl> root = criteria.from(ClaimImpl.class);
        // Counts claim ids under the same customer join and inclusive date window as getClaims, so
        // the total lines up with what that listing pages through.
        criteria.select(builder.count(root.get("id")));
        Join<Object, Object> placedOrder = root.join("placedOrder");
        List<Predicate> criteriaBuilderPredicates = new ArrayList<>();
        criteriaBuilderPredicates.add(builder.equal(placedOrder.get("customer").get("id"), customer.getId()));
        if (from != null && to != null) {
            criteriaBuilderPredicates.add(
                    builder.greaterThanOrEqualTo(root.get("created").get("createdAt").as(LocalDateTime.class), from)
            );
            criteriaBuilderPredicates.add(
                    builder.lessThanOrEqualTo(root.get("created").get("createdAt").as(LocalDateTime.class), to)
            );
        }
        criteria.where(criteriaBuilderPredicates.toArray(new Predicate[]{}));
        TypedQuery<Long> query = em.createQuery(criteria);
        Long count = query.getSingleResult();
        // A null result is mapped to 0 before the long is narrowed to int.
        return count == null ? 0 : count.intValue();
    }

    @Override
    public ClaimItem findClaimItemById(Long claimItemId) {
        return em.find(ClaimItemImpl.class, claimItemId);
    }

    @Override
    public ClaimPayment createClaimPayment() {
        return em.create(ClaimPayment.class);
    }

    @Override
    public ClaimCancel createClaimCancel() {
        return em.create(ClaimCancel.class);
    }

    @Override
    public void removeClaimPayment(ClaimPayment payment) {
        // Unlike delete(Claim), this removes the payment without first checking em.contains.
        em.remove(payment);
    }

    @Override
    public ClaimReturnOfferInfo createClaimReturnOfferInfo() {
        return em.create(ClaimReturnOfferInfo.class);
    }

    @Override
    public int getClaimOfferUseCount(String claimNumber, Customer customer, Long offerId, Boolean ableRestore) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Long> criteria = builder.createQuery(Long.class);
        Root<ClaimReturnOfferInfoImpl> root = criteria.from(ClaimReturnOfferInfoImpl.class);
        criteria.select(builder.count(root.get("id")));
        // Joins through the return to its order, so only offer info for this customer's orders is
        // counted, restricted to offerId below.
        Join<Object, Object> claimReturn = root.join("claimReturn");
        Join<Object, Object> placedOrder = claimReturn.join("placedOrder");
        List<Predicate> criteriaBuilderPredicates = new ArrayList<>();
        criteriaBuilderPredicates.add(builder.equal(root.get("offerId"), offerId));
        // A non-empty claimNumber leaves that claim's own records out of the count. A null or
        // empty one counts every claim.
        if (StringUtils.isNotEmpty(claimNumber)) {
            criteriaBuilderPredicates.add(builder.notEqual(claimReturn.get("claimNumber"), claimNumber));
        }
        criteriaBuilderPredicates.add(builder.equal(placedOrder.get("customer").get("id"), customer.getId()));
        // Example: offer 5 recorded on three returns, one CANCELLED and one carrying the given
        // claimNumber, yields 1 with ableRestore true and 2 with it false.
        if (ableRestore) {
            criteriaBuilderPredicates.add(
                    claimReturn.get("returnStatusType").in(
                            ReturnStatusType.CANCELLED.getType(),
                            ReturnStatusType.REJECTED.getType(),
                            ReturnStatusType.ARCHIVED.getType()
                    ).not()
            );
        }
        criteria.where(criteriaBuilderPredicates.toArray(new Predicate[]{}));
        TypedQuery<Long> query = em.createQuery(criteria);
        Long count = query.getSingleResult();
        return count == null ? 0 : count.intValue();
    }

    @Override
    public ClaimReturnOfferInfo save(ClaimReturnOfferInfo info) {
        // Persisted through em.save with false as the second argument, whereas save(Claim) goes
        // through merge.
        return em.save(info, false);
    }

    @Override
    public ClaimReturnImputedFee createClaimReturnImputedFee() {
        return em.create(ClaimReturnImputedFee.class);
    }
}
