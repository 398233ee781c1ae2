/*
 * Two kinds of reads meet here. The gather-side methods load one site's submitted checkout orders,
 * claims or fulfilled item details for a period and fold them into DTOs in Java. The view-side
 * methods load stored statistic rows through the generic readRows. readSubmittedOrders feeds both
 * the checkout figures and the popular items, and getPaidAmount decides which orders and claims
 * count for a payment type. executeStatisticQuery runs a bulk statement handed over in a
 * StatisticQueryContext.
 */
package io.lanrara.core.statistic.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.MoneyUtil;
import io.lanrara.common.util.NumberUtil;
import io.lanrara.common.util.dto.SimplePeriodDTO;
import io.lanrara.core.order.domain.Claim;
import io.lanrara.core.order.domain.ClaimItem;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.statistic.domain.FulfilledItemSummary;
import io.lanrara.core.statistic.domain.OrderDeviceSummary;
import io.lanrara.core.statistic.domain.OrderPaymentSummary;
import io.lanrara.core.statistic.domain.OrderSummary;
import io.lanrara.core.statistic.domain.OrderSummaryLock;
import io.lanrara.core.statistic.domain.PopularOrderItem;
import io.lanrara.core.statistic.service.dto.FulfilledItemDTO;
import io.lanrara.core.statistic.service.dto.OrderDeviceSummaryResultDTO;
import io.lanrara.core.statistic.service.dto.OrderPaymentSummaryResultDTO;
import io.lanrara.core.statistic.service.dto.OrderSummaryAmountDTO;
import io.lanrara.core.statistic.service.dto.OrderSummaryResultDTO;
import io.lanrara.core.statistic.service.dto.PopularOrderItemDTO;
import io.lanrara.core.statistic.service.dto.SimpleStatisticResultDTO;
import io.lanrara.core.statistic.service.dto.StatisticQueryContext;
import io.lanrara.core.statistic.service.dto.StatisticRequestDTO;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.Query;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.site.domain.Site;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.OrderItemService;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads the order data of a site and an hour for the statistic providers, and the rows they
 * stored for the views. Sums over orders are taken here rather than in SQL, as an order's figures
 * come from its items, groups and payments, read in the method's own transaction.
 */
@Repository("rcmOrderStatisticDao")
public class OrderStatisticDaoImpl implements OrderStatisticDao {

    /**
     * Every query, create and save in this class goes through this manager.
     */
    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    /**
     * Used only to find the product of a SKU that doesn't carry its product itself.
     */
    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    /**
     * Resolves the SKU an order item stands for when popular items are gathered.
     */
    @Resource(name = "blOrderItemService")
    protected OrderItemService orderItemService;

    /**
     * Instances come from the entity manager, so an interface type such as OrderSummaryLock can be
     * asked for, as the service does for its lock.
     */
    @Override
    public <T> T create(Class<T> type) {
        return em.create(type);
    }

    /**
     * Runs in a read-write transaction of the statistic transaction manager, joining the caller's
     * transaction when one is already open.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public <T> T save(T entity) {
        return em.save(entity, false);
    }

    /**
     * JPA requires an active transaction for executeUpdate, which the annotation supplies; the
     * result is the number of rows the statement changed or removed.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public int executeStatisticQuery(StatisticQueryContext context) {
        Query query = em.createQuery(context.getQuery());
        // Each entry of the context's parameter map is bound by its name, so every named parameter
        // in the query text needs an entry.
        context.getParameters().forEach(query::setParameter);
        return query.executeUpdate();
    }

    @Override
    @Transactional(value = "rcmTransactionManager", readOnly = true)
    public OrderSummaryAmountDTO getCheckoutStatistic(Site site, OrderSummaryLock lock, SimplePeriodDTO period, String paymentType, String deviceType) {
        OrderSummaryAmountDTO dto = new OrderSummaryAmountDTO();
        for (Order order : readSubmittedOrders(site, period, deviceType)) {
            // Without a payment type, each order counts at its full total; with one, only what its
            // active payments of that type paid counts. For example, card payments of 30 and 20 on
            // one order give 50 for "card".
            Money paid = paymentType == null ? order.getTotal() : getPaidAmount(order, paymentType);
            // An order with no active payment of the requested type has a null paid amount and is
            // left out entirely, so it adds nothing to the count either.
            if (paymentType == null || paid != null) {
                dto.add(order, paid);
            }
        }
        return dto;
    }

    @Override
    @Transactional(value = "rcmTransactionManager", readOnly = true)
    public SimpleStatisticResultDTO getClaimStatistic(ClaimType claimType, Site site, OrderSummaryLock lock, SimplePeriodDTO period, String paymentType, String deviceType) {
        // CANCEL reads cancel claims; any other type, including null, reads return claims.
        String entityName = ClaimType.CANCEL.equals(claimType) ? "ClaimCancelImpl" : "ClaimReturnImpl";
        // The device filter drops out when deviceType is null, and both ends of the between are
        // inclusive; the payment type can't be checked in this query and is tested per claim
        // below.
        List<Claim> claims = em.createQuery("select c from " + entityName + " c where c.placedOrder.site = :site "
                        + "and (:deviceType is null or c.placedOrder.deviceType = :deviceType) "
                        + "and c.created.createdAt between :availableAt and :availableUntil order by c.id", Claim.class)
                .setParameter("site", site).setParameter("deviceType", deviceType).setParameter("availableAt", period.getAvailableAt())
                .setParameter("availableUntil", period.getAvailableUntil()).getResultList();
        int count = 0;
        long quantity = 0;
        Money amount = new Money();
        for (Claim claim : claims) {
            // The payment test looks at the claim's placed order, so a claim counts when that
            // order has an active payment of the type.
            if (paymentType == null || getPaidAmount(claim.getPlacedOrder(), paymentType) != null) {
                count++;
                for (ClaimItem item : claim.getClaimItems()) {
                    // For example, one matching claim with items of quantity 2 and 1 and amounts
                    // 20 and 10 gives count 1, quantity 3 and amount 30.
                    quantity += NumberUtil.getInteger(item.getQuantity());
                    amount = amount.add(MoneyUtil.orZero(item.getItemAmount()));
                }
            }
        }
        return new SimpleStatisticResultDTO(quantity, amount).withCount(count);
    }

    @Override
    public List<FulfilledItemDTO> getFulfilledItems(Site site, SimplePeriodDTO period) {
        // A query made only of sums returns one row even when no detail matches, with null sums in
        // that case.
        FulfilledItemDTO dto = em.createQuery("select new io.lanrara.core.statistic.service.dto.FulfilledItemDTO(sum(d.quantity), sum(d.totalItemAmount)) "
                        + "from FulfillmentGroupItemDetailImpl d where d.fulfillmentGroupItemDetailType = :fulfilled "
                        + "and d.fulfillmentGroupItem.fulfillmentGroup.order.site = :site "
                        + "and d.created.createdAt between :availableAt and :availableUntil", FulfilledItemDTO.class)
                .setParameter("fulfilled", FulfillmentGroupItemDetailType.FULFILLED.getType()).setParameter("site", site)
                .setParameter("availableAt", period.getAvailableAt()).setParameter("availableUntil", period.getAvailableUntil())
                .getSingleResult();
        // A null quantity means no fulfilled detail was found, which becomes an empty list rather
        // than one row of nulls.
        return dto.getQuantity() == null ? new ArrayList<>() : List.of(dto);
    }

    /** Items whose product can't be found are left out. */
    @Override
    @Transactional(value = "rcmTransactionManager", readOnly = true)
    public List<PopularOrderItemDTO> getPopularOrderItemFromOrders(Site site, SimplePeriodDTO period) {
        // Keyed by SKU id, so all items of one SKU across the period's orders fold into one DTO.
        // Insertion order keeps SKUs in the order first met, and orders are read by id.
        Map<Long, PopularOrderItemDTO> items = new LinkedHashMap<>();
        for (Order order : readSubmittedOrders(site, period, null)) {
            for (OrderItem item : order.getOrderItems()) {
                Sku sku = orderItemService.getValidSkuFromOrderItem(item);
                // The product comes from the SKU when it has one, and otherwise from a catalog
                // lookup that treats the SKU as a product's default SKU.
                Product product = sku == null ? null : sku.getProduct() != null ? sku.getProduct() : catalogService.findProductByDefaultSku(sku);
                if (product != null) {
                    // A non-null product implies a non-null SKU here. The first item of a SKU
                    // creates its DTO, and each later item of that SKU adds to it, together with
                    // its share of the order discount.
                    items.computeIfAbsent(sku.getId(), id -> new PopularOrderItemDTO(product.getId(), sku)).add(item, getOrderOfferShare(order, item));
                }
            }
        }
        return new ArrayList<>(items.values());
    }

    @Override
    public List<OrderSummaryResultDTO> getOrderSummaries(StatisticRequestDTO request) {
        // The five view readers differ only in the entity read and the constructor that turns each
        // row into its DTO.
        return readRows(OrderSummary.class, request, OrderSummaryResultDTO::new);
    }

    @Override
    public List<OrderDeviceSummaryResultDTO> getOrderDeviceSummaries(StatisticRequestDTO request) {
        return readRows(OrderDeviceSummary.class, request, OrderDeviceSummaryResultDTO::new);
    }

    @Override
    public List<OrderPaymentSummaryResultDTO> getOrderPaymentSummaries(StatisticRequestDTO request) {
        return readRows(OrderPaymentSummary.class, request, OrderPaymentSummaryResultDTO::new);
    }

    @Override
    public List<FulfilledItemDTO> getFulfilledItemSummaries(StatisticRequestDTO request) {
        return readRows(FulfilledItemSummary.class, request, FulfilledItemDTO::new);
    }

    @Override
    public List<PopularOrderItemDTO> getPopularOrderItems(StatisticRequestDTO request) {
        return readRows(PopularOrderItem.class, request, PopularOrderItemDTO::new);
    }

    /** The site's orders submitted in the period, from one device type when it is given. */
    protected List<Order> readSubmittedOrders(Site site, SimplePeriodDTO period, String deviceType) {
        // Only checkout orders in submitted status count. A null deviceType disables the device
        // filter, and sorting by id keeps the result order stable between runs.
        return em.createQuery("select o from CheckoutOrderImpl o where o.site = :site and o.status = :submitted "
                        + "and (:deviceType is null or o.deviceType = :deviceType) "
                        + "and o.submitDate between :availableAt and :availableUntil order by o.id", Order.class)
                .setParameter("site", site).setParameter("submitted", OrderStatusType.SUBMITTED.getType()).setParameter("deviceType", deviceType)
                .setParameter("availableAt", period.getAvailableAt()).setParameter("availableUntil", period.getAvailableUntil())
                .getResultList();
    }

    /** What the order's active payments of the type paid; null without any. */
    protected Money getPaidAmount(Order order, String paymentType) {
        // paid stays null until a matching payment is found, so callers can tell an order with no
        // payment of the type from one that paid zero with it.
        Money paid = null;
        for (OrderPayment payment : order.getPayments()) {
            // Inactive payments and payments without a type are skipped, and the type is matched
            // by its string value.
            if (payment.isActive() && payment.getType() != null && paymentType.equals(payment.getType().getType())) {
                paid = MoneyUtil.orZero(paid).add(MoneyUtil.orZero(payment.getAmount()));
            }
        }
        return paid;
    }

    /** The item's share of its order's own discount, by its part of the order's subtotal. */
    protected Money getOrderOfferShare(Order order, OrderItem item) {
        Money adjustments = order.getOrderAdjustmentsValue();
        Money subTotal = order.getSubTotal();
        // Without an order discount or a positive subtotal there is nothing to share, and the
        // division below is never reached with a zero subtotal.
        if (adjustments == null || subTotal == null || !subTotal.greaterThan(Money.ZERO)) {
            return new Money();
        }
        // For example, an order discount of 10, an item total of 30 and a subtotal of 120 give 10
        // × 30 / 120 = 2.50000, rounded half-even to five decimals.
        return new Money(adjustments.getAmount().multiply(item.getTotalPrice().getAmount()).divide(subTotal.getAmount(), 5, RoundingMode.HALF_EVEN));
    }

    /** The stored rows of the entity whose hours start in the request's period, by hour. */
    protected <E, D> List<D> readRows(Class<E> type, StatisticRequestDTO request, Function<E, D> mapper) {
        // The entity name in the query is built from the class name. A null site id reads every
        // site, and rows are included when their start falls within the inclusive period bounds,
        // sorted by hour and then by id.
        return em.createQuery("select s from " + type.getName() + " s where (:siteId is null or s.site.id = :siteId) "
                        + "and s.availableAt between :availableAt and :availableUntil order by s.availableAt, s.id", type)
                .setParameter("siteId", request.getSiteId()).setParameter("availableAt", request.getPeriod().getAvailableAt())
                .setParameter("availableUntil", request.getPeriod().getAvailableUntil()).getResultList()
                .stream().map(mapper).collect(Collectors.toList());
    }
}
