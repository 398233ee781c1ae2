/*
 * JPA-backed storage for fulfillment groups and their items, fees and attributes. Almost all work
 * goes through the injected entity manager em: finds by primary key on the Impl classes, criteria
 * or JPQL queries for lists, and named queries run by name for the next sequence and the location
 * count. Fee instances are the one exception and come from entityConfiguration. The class keeps no
 * state of its own beyond these two injected collaborators.
 */
package org.dalnovan.core.order.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.order.service.dto.FulfillmentQueryDTO;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.persistence.EntityConfiguration;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupAttribute;
import org.dalnovan.core.order.domain.FulfillmentGroupFee;
import org.dalnovan.core.order.domain.FulfillmentGroupImpl;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.FulfillmentGroupItemImpl;
import org.dalnovan.core.order.domain.Order;
import org.springframework.stereotype.Repository;

/**
 * The Entity DAO that manages the {@link FulfillmentGroup} instances.
 * 
 */
@Repository("blFulfillmentGroupDao")
public class FulfillmentGroupDaoImpl implements FulfillmentGroupDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Resource(name = "blEntityConfiguration")
    protected EntityConfiguration entityConfiguration;

    /**
     * merge returns the managed instance; callers must keep using the returned object, because JPA
     * does not make the argument itself managed.
     */
    @Override
    public FulfillmentGroup save(final FulfillmentGroup fulfillmentGroup) {
        return em.merge(fulfillmentGroup);
    }

    @Override
    public FulfillmentGroup readFulfillmentGroupById(final Long fulfillmentGroupId) {
        return em.find(FulfillmentGroupImpl.class, fulfillmentGroupId);
    }

    @Override
    public void delete(FulfillmentGroup fulfillmentGroup) {
        // JPA remove only accepts a managed entity, so a detached group is first reloaded by its
        // id and that managed copy is removed instead.
        if (!em.contains(fulfillmentGroup)) {
            fulfillmentGroup = readFulfillmentGroupById(fulfillmentGroup.getId());
        }
        em.remove(fulfillmentGroup);
    }

    @Override
    public FulfillmentGroup create() {
        return em.create(FulfillmentGroup.class);
    }

    @Override
    public FulfillmentGroupFee createFulfillmentGroupFee() {
        return (FulfillmentGroupFee) entityConfiguration
                .createEntityInstance(FulfillmentGroupFee.class.getName());
    }

    /**
     * Yields the highest stored sequence for the order plus one, e.g. a max of 3 gives 4. An empty
     * result or a null max (the order has no groups yet) gives 1. The order must be non-null since
     * its id is read.
     */
    @Override
    public Integer readNextFulfillmentGroupSequnceForOrder(Order order) {
        Query query = em.createNamedQuery("BC_READ_MAX_FULFILLMENT_GROUP_SEQUENCE");
        query.setParameter("orderId", order.getId());
        List<Integer> max = query.getResultList();
        if (max == null || max.isEmpty()) {
            return 1;
        } else {
            Integer maxNumber = max.get(0);
            if (maxNumber == null) {
                return 1;
            } else {
                return max.get(0) + 1;
            }
        }
    }

    @Override
    public FulfillmentGroupItem findFulfillmentGroupItemById(Long fulfillmentGroupItemId) {
        return em.find(FulfillmentGroupItemImpl.class, fulfillmentGroupItemId);
    }

    @Override
    public List<FulfillmentGroup> getFulfillmentGroups(Long orderId) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<FulfillmentGroup> criteria = builder.createQuery(FulfillmentGroup.class);
        Root<FulfillmentGroupImpl> fg = criteria.from(FulfillmentGroupImpl.class);
        criteria.select(fg);
        criteria.where(builder.equal(fg.get("order").get("id"), orderId));
        TypedQuery<FulfillmentGroup> fulfillmentGroupQuery = em.createQuery(criteria);
        // These Hibernate hints cache the result list in the query.Order region, so repeat calls
        // with the same orderId can skip the database.
        fulfillmentGroupQuery.setHint("org.hibernate.cacheable", true);
        fulfillmentGroupQuery.setHint("org.hibernate.cacheRegion", "query.Order");

        return fulfillmentGroupQuery.getResultList();
    }

    /**
     * All predicates are combined with AND, and only ids are selected, deduplicated and returned
     * in ascending order.
     */
    @Override
    public List<Long> getFulfillmentGroupIdsByQueryDTO(FulfillmentQueryDTO queryDTO) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Long> criteria = builder.createQuery(Long.class);

        Root<FulfillmentGroupImpl> root = criteria.from(FulfillmentGroupImpl.class);
        criteria.select(root.get("id").as(Long.class));
        criteria.distinct(true);

       Join order = root.join("order");
        List<Predicate> predicates = new ArrayList<Predicate>();

        // Keeps orders that are the latest version or carry no version flag at all, so older
        // versions of an order are left out.
        predicates.add(builder.or(
                builder.equal(order.get("latestVersionedOrder"), true),
                builder.isNull(order.get("latestVersionedOrder"))
        ));

        // A null status type does not drop the filter; it restricts the result to groups whose
        // status is null.
        if (queryDTO.getFulfillmentGroupStatusType() != null) {
            predicates.add(builder.equal(root.get("status"), queryDTO.getFulfillmentGroupStatusType().getType()));
        } else {
            predicates.add(builder.isNull(root.get("status")));
        }

        if (queryDTO.getFulfillmentType() != null) {
            predicates.add(builder.equal(root.get("type"), queryDTO.getFulfillmentType().getType()));
        }

        if (queryDTO.getOrderStatusType() != null) {
            predicates.add(builder.equal(order.get("status"), queryDTO.getOrderStatusType().getType()));
        }

        // Keyset paging: passing the last id of the previous page returns only larger ids, e.g.
        // lastId 120 with page size 50 gives up to 50 ids above 120.
        if (queryDTO.getLastId() != null) {
            predicates.add(builder.gt(root.get("id").as(Long.class), queryDTO.getLastId()));
        }

        criteria.where(predicates.toArray(new Predicate[]{}));
        // in id order, so no id below a page's last one is left for a later page
        criteria.orderBy(builder.asc(root.get("id")));

        TypedQuery<Long> idQuery = em.createQuery(criteria);

        // With no page size, every matching id is returned in one list.
        if (queryDTO.getPageSize() != null) {
            idQuery.setMaxResults(queryDTO.getPageSize());
        }

        List<Long> result = idQuery.getResultList();

        // Never returns null; an empty or null result becomes a new empty list.
        return CollectionUtils.isEmpty(result) ? new ArrayList<Long>() : result;
    }

    @Override
    public Integer getFulfillmentGroupCountFromLocation(Long locationId) {
        Query query = em.createNamedQuery("BC_COUNT_ORDER_FG_FROM_LOCATION");
        query.setParameter("locationId", locationId);
        // The named count query yields a Long, which is narrowed to an Integer here.
        return ((Long) query.getSingleResult()).intValue();
    }

    /**
     * @return new FulfillmentGroupAttribute
     */
    @Override
    public FulfillmentGroupAttribute createFulfillmentGroupAttribute() {
        return em.create(FulfillmentGroupAttribute.class);
    }

    @Override
    public List<FulfillmentGroupItem> readFulfillmentGroupItemsForOrderItem(Long orderItemId) {
        // Items are sorted by ascending id; an order item with no fulfillment group items gives an
        // empty list.
        return em.createQuery("select fgi from FulfillmentGroupItemImpl fgi where fgi.orderItem.id = :orderItemId order by fgi.id",
                FulfillmentGroupItem.class).setParameter("orderItemId", orderItemId).getResultList();
    }
}
