/*
 * Implements the detail DAO on a PlatformEntityManager. Creation and saving are handed straight to
 * that manager. Each of the three lookups builds a JPA Criteria query rooted at
 * FulfillmentGroupItemDetailImpl, adds its restrictions and marks the query cacheable before
 * returning the result list. The joins run from a detail to its item and, for the order lookup, on
 * through the fulfillment group to the order. No method keeps state between calls.
 */
package io.lanrara.core.fulfillment.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetailImpl;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetailPayment;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.springframework.stereotype.Repository;

@Repository("rcmFulfillmentGroupItemDetailDao")
public class FulfillmentGroupItemDetailDaoImpl implements FulfillmentGroupItemDetailDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public FulfillmentGroupItemDetail createFulfillmentGroupItemDetail() {
        return em.create(FulfillmentGroupItemDetail.class);
    }

    @Override
    public FulfillmentGroupItemDetailPayment createFulfillmentGroupItemDetailPayment() {
        return em.create(FulfillmentGroupItemDetailPayment.class);
    }

    @Override
    public List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetailFromFgitem(FulfillmentGroupItem targetItem) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<FulfillmentGroupItemDetail> criteria = builder.createQuery(FulfillmentGroupItemDetail.class);
        // The root is the mapped implementation class while the query's result type is the
        // interface, so the selected entities come back typed as FulfillmentGroupItemDetail.
        Root<FulfillmentGroupItemDetailImpl> fgid = criteria.from(FulfillmentGroupItemDetailImpl.class);
        criteria.select(fgid);

        // An inner join, so details with no item are never returned; the item is matched by its id
        // rather than as an entity.
        Join fgitem = fgid.join("fulfillmentGroupItem");

        List<Predicate> restrictions = new ArrayList<>();
        restrictions.add(builder.equal(fgitem.get("id"), targetItem.getId()));
        // Compared against the code from getType(), so the stored attribute holds that code; both
        // predicates passed to where are ANDed.
        restrictions.add(builder.notEqual(fgid.get("fulfillmentGroupItemDetailType"), FulfillmentGroupItemDetailType.ARCHIVED.getType()));
        criteria.where(restrictions.toArray(new Predicate[]{}));

        TypedQuery<FulfillmentGroupItemDetail> query = em.createQuery(criteria);
        // All lookups here share the query.Order cache region, so a repeated call with equal
        // parameters may be answered from the Hibernate query cache.
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.Order");

        return query.getResultList();
    }

    @Override
    public FulfillmentGroupItemDetail save(FulfillmentGroupItemDetail fulfillmentItemDetail) {
        return em.save(fulfillmentItemDetail, false);
    }

    @Override
    public List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetailsByClaimId(Long claimId) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<FulfillmentGroupItemDetail> criteria = builder.createQuery(FulfillmentGroupItemDetail.class);
        Root<FulfillmentGroupItemDetailImpl> fgid = criteria.from(FulfillmentGroupItemDetailImpl.class);
        criteria.select(fgid);

        // Only the claim id is matched; unlike the item lookup, archived details are not filtered
        // out here.
        criteria.where(builder.equal(fgid.get("claimId"), claimId));

        TypedQuery<FulfillmentGroupItemDetail> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.Order");

        return query.getResultList();
    }

    @Override
    public List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetails(Order order, FulfillmentGroupItemDetailType type) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<FulfillmentGroupItemDetail> criteria = builder.createQuery(FulfillmentGroupItemDetail.class);
        Root<FulfillmentGroupItemDetailImpl> fgid = criteria.from(FulfillmentGroupItemDetailImpl.class);
        criteria.select(fgid);

        // These inner joins run from detail to item to group to order, so only details reachable
        // through all three links can qualify.
        Join fgitem = fgid.join("fulfillmentGroupItem");
        Join fg = fgitem.join("fulfillmentGroup");
        Join orderJoin = fg.join("order");

        List<Predicate> restrictions = new ArrayList<>();
        // With a null order no order predicate is added, and details of every order qualify.
        if (order != null) {
            restrictions.add(builder.equal(orderJoin.get("id"), order.getId()));
        }
        // Only groups of PHYSICAL_SHIP type count, whatever the order.
        restrictions.add(builder.equal(fg.get("type"), FulfillmentType.PHYSICAL_SHIP.getType()));
        // type is dereferenced here, so it must not be null.
        restrictions.add(builder.equal(fgid.get("fulfillmentGroupItemDetailType"), type.getType()));
        criteria.where(restrictions.toArray(new Predicate[]{}));

        TypedQuery<FulfillmentGroupItemDetail> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.Order");

        return query.getResultList();
    }
}
