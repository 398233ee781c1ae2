/*
 * JPA repository "rcmAccumulatedOrderDao" that totals a customer's purchases from fulfillment
 * group item details, joined through fulfillment group item and fulfillment group to the order.
 * Each query keeps orders of the given customer whose site is null or, when SiteService returns
 * shared site ids for the customer's site, one of those sites. A statistic combines a sum query
 * (quantity and total amount) with a distinct-order count query, over all time or per
 * AccumulatedPeriodType window. The version code query counts only submitted orders and reports
 * how many detail rows exist and when the latest was created. Each query is marked cacheable in
 * the "rcmStatisticQueryElements" Hibernate region.
 */
package io.lanrara.core.statistic.dao;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.util.dto.SimplePeriodDTO;
import io.lanrara.common.util.dto.VersionDTO;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetailImpl;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.statistic.service.dto.SimpleStatisticResultDTO;
import io.lanrara.profile.core.domain.AccumulatedOrder;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirm;
import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.site.service.SiteService;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Repository;

@Repository("rcmAccumulatedOrderDao")
public class AccumulatedOrderDaoImpl implements AccumulatedOrderDao {

    /**
     * Platform entity manager used both to create new entities and to build and run every criteria
     * query here.
     */
    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    /**
     * Used only by getSiteShareIds to widen the site filter to sites shared with the customer's
     * site.
     */
    @Resource(name = "blSiteService")
    protected SiteService siteService;

    @Override
    public AccumulatedOrder createAccumulatedOrder() {
        return em.create(AccumulatedOrder.class);
    }

    @Override
    public AccumulatedOrderConfirm createAccumulatedOrderConfirm() {
        return em.create(AccumulatedOrderConfirm.class);
    }

    @Override
    public String getAccumulatedOrderVersionCode(Customer customer) {
        CriteriaBuilder builder = em.getCriteriaBuilder();

        //         count,             max
        CriteriaQuery<VersionDTO> criteria = builder.createQuery(VersionDTO.class);
        Root<FulfillmentGroupItemDetailImpl> root = criteria.from(FulfillmentGroupItemDetailImpl.class);
        // The count of detail ids and the latest createdAt feed the VersionDTO constructor, so the
        // code changes whenever a matching detail row is added.
        criteria.multiselect(new Selection[]{builder.count(root.get("id")), builder.max(root.get("created").get("createdAt"))});

        List<Long> siteShareIds = getSiteShareIds(customer);

        List<Predicate> predicates = new ArrayList<>();

        Join fgi = root.join("fulfillmentGroupItem");
        Join fg = fgi.join("fulfillmentGroup");
        Join order = fg.join("order");

        predicates.add(builder.equal(order.get("customer").get("id"), customer.getId()));
        // Only this query restricts order status to SUBMITTED; the statistic queries take orders
        // of any status.
        predicates.add(builder.equal(order.get("status"), OrderStatusType.SUBMITTED.getType()));

        // A customer without a site, or whose site shares with none, matches only site-less
        // orders; otherwise site-less orders and orders on any shared site both match.
        if (CollectionUtils.isNotEmpty(siteShareIds)) {
            predicates.add(builder.or(order.get("site").isNull(), order.get("site").get("id").in(siteShareIds)));
        } else {
            predicates.add(order.get("site").isNull());
        }

        criteria.where(predicates.toArray(new Predicate[0]));
        TypedQuery<VersionDTO> query = em.createQuery(criteria);

        // These hints let Hibernate serve repeated identical queries from the query cache region
        // instead of the database.
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "rcmStatisticQueryElements");

        List result = query.getResultList();

        if (result != null) {
            // An aggregate without grouping returns a single row, and its VersionDTO string
            // becomes the version code.
            VersionDTO version = (VersionDTO)result.get(0);
            return version.toString();
        }

        return "0";
    }

    /**
     * Joins each element's string form with a trailing "-" and returns that string's hashCode in
     * decimal; e.g. [5, 7] hashes "5-7-".
     */
    protected String getVersionCodeFromArray(Object[] results) {
        StringBuilder sb = new StringBuilder();
        for (Object obj : results) {
            sb.append(obj).append("-");
        }
        return String.valueOf(sb.toString().hashCode());
    }

    @Override
    public SimpleStatisticResultDTO getAccumulatedOrderTotal(Customer customer, FulfillmentGroupItemDetailType fulfillmentGroupItemDetailType) {
        // A null period leaves the dates unbounded, so the sums cover all time, and withCount adds
        // the number of distinct orders behind them.
        return getSimpleStatisticResultDTO(customer, null, fulfillmentGroupItemDetailType).withCount(getSimpleStatisticResultOnOrder(customer, null, fulfillmentGroupItemDetailType));
    }

    @Override
    public Map<AccumulatedPeriodType, SimpleStatisticResultDTO> calculateAccumulatedOrder(Customer customer, FulfillmentGroupItemDetailType fulfillmentGroupItemDetailType) {
        Map<AccumulatedPeriodType, SimpleStatisticResultDTO> returnMap = new HashMap<>();

        // One timestamp is taken before the loop so that every period window is measured from the
        // same moment.
        LocalDateTime compareDate = LocalDateTime.now();

        List<EnumType> accumulatedPeriodTypes = EnumType.getTypes(AccumulatedPeriodType.class);
        for (EnumType type : CollectionUtils.emptyIfNull(accumulatedPeriodTypes)) {
            AccumulatedPeriodType periodType = (AccumulatedPeriodType) type;
            // The period type turns the shared timestamp into a window whose start or end may be
            // null, which leaves that side open.
            SimplePeriodDTO period = periodType.getRestrictDate(compareDate);
            SimpleStatisticResultDTO dto = getSimpleStatisticResultDTO(customer, period, fulfillmentGroupItemDetailType);



            dto.withCount(getSimpleStatisticResultOnOrder(customer, period, fulfillmentGroupItemDetailType));

            if (dto != null) {
                returnMap.put(periodType, dto);
            }
        }

        return returnMap;
    }

    private int getSimpleStatisticResultOnOrder(Customer customer, SimplePeriodDTO period, FulfillmentGroupItemDetailType fulfillmentGroupItemDetailType) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Long> criteria = builder.createQuery(Long.class);
        Root<FulfillmentGroupItemDetailImpl> root = criteria.from(FulfillmentGroupItemDetailImpl.class);

        Join fgi = root.join("fulfillmentGroupItem");
        Join fg = fgi.join("fulfillmentGroup");
        Join order = fg.join("order");

        List<Long> siteShareIds = getSiteShareIds(customer);

        List<Predicate> predicates = new ArrayList<>();

        // Counting distinct order ids makes an order count once however many detail rows it has;
        // e.g. three details across two orders give 2.
        criteria.select(builder.countDistinct(order.get("id")));

        predicates.add(builder.equal(order.get("customer").get("id"), customer.getId()));

        if (CollectionUtils.isNotEmpty(siteShareIds)) {
            predicates.add(builder.or(order.get("site").isNull(), order.get("site").get("id").in(siteShareIds)));
        } else {
            predicates.add(order.get("site").isNull());
        }

        // Only details of the requested detail type enter the count, matching the filter of the
        // sum query.
        predicates.add(builder.equal(root.get("fulfillmentGroupItemDetailType"), fulfillmentGroupItemDetailType.getType()));

        if (period != null) {
            if (period.getAvailableAt() != null) {
                // Both bounds are inclusive, comparing createdAt read as LocalDateTime.
                predicates.add(builder.greaterThanOrEqualTo(root.get("created").get("createdAt").as(LocalDateTime.class), period.getAvailableAt()));
            }
            if (period.getAvailableUntil() != null) {
                predicates.add(builder.lessThanOrEqualTo(root.get("created").get("createdAt").as(LocalDateTime.class), period.getAvailableUntil()));
            }
        }

        criteria.where(predicates.toArray(new Predicate[0]));
        TypedQuery<Long> query = em.createQuery(criteria);

        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "rcmStatisticQueryElements");

        Long count = query.getSingleResult();
        // A null count is treated as zero orders.
        return count == null ? 0 : count.intValue();
    }

    private SimpleStatisticResultDTO getSimpleStatisticResultDTO(Customer customer, SimplePeriodDTO period, FulfillmentGroupItemDetailType fulfillmentGroupItemDetailType) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<SimpleStatisticResultDTO> criteria = builder.createQuery(SimpleStatisticResultDTO.class);
        Root<FulfillmentGroupItemDetailImpl> root = criteria.from(FulfillmentGroupItemDetailImpl.class);
        // The two SUM values go to the DTO's constructor in this order: quantity first, then total
        // item amount.
        criteria.multiselect(new Selection[]{builder.sum(root.get("quantity")),
                builder.sum(root.get("totalItemAmount"))});

        List<Long> siteShareIds = getSiteShareIds(customer);

        List<Predicate> predicates = new ArrayList<>();

        Join fgi = root.join("fulfillmentGroupItem");
        Join fg = fgi.join("fulfillmentGroup");
        Join order = fg.join("order");

        predicates.add(builder.equal(order.get("customer").get("id"), customer.getId()));

        if (CollectionUtils.isNotEmpty(siteShareIds)) {
            predicates.add(builder.or(order.get("site").isNull(), order.get("site").get("id").in(siteShareIds)));
        } else {
            predicates.add(order.get("site").isNull());
        }

        predicates.add(builder.equal(root.get("fulfillmentGroupItemDetailType"), fulfillmentGroupItemDetailType.getType()));

        if (period != null) {
            if (period.getAvailableAt() != null) {
                predicates.add(builder.greaterThanOrEqualTo(root.get("created").get("createdAt").as(LocalDateTime.class), period.getAvailableAt()));
            }
            if (period.getAvailableUntil() != null) {
                predicates.add(builder.lessThanOrEqualTo(root.get("created").get("createdAt").as(LocalDateTime.class), period.getAvailableUntil()));
            }
        }

        criteria.where(predicates.toArray(new Predicate[0]));
        TypedQuery<SimpleStatisticResultDTO> query = em.createQuery(criteria);

        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "rcmStatisticQueryElements");

        return CollectionUtil.getElement(query.getResultList());
    }

    private List<Long> getSiteShareIds(Customer customer) {
        // Returns null for a customer without a site, which the callers handle like an empty list,
        // restricting them to site-less orders.
        return customer.getSite() != null ? siteService.getSiteShareSiteIds(customer.getSite()) : null;
    }

}
