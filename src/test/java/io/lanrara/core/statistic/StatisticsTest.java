/*
 * Integration tests for order statistics: per-customer accumulated order totals and the hourly
 * gathering of per-site statistic views. The order helper builds a submitted order of the SKU at
 * the fixed HOUR, with one fulfillment group item covering the whole quantity and two payments
 * splitting the total two to one; the detail and claim helpers then add fulfillment details and
 * one-unit claims to that item. Views are read after a flush and clear, so the figures come from
 * the database rather than the persistence context. Each test's data is rolled back by the
 * class-level transaction.
 */
package io.lanrara.core.statistic;

import static io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType.COMPLETED;
import static io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType.FULFILLED;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import io.lanrara.Application;
import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.util.dto.SimplePeriodDTO;
import io.lanrara.common.util.type.DeviceType;
import io.lanrara.core.fulfillment.service.FulfillmentGroupItemDetailService;
import io.lanrara.core.order.domain.Claim;
import io.lanrara.core.order.domain.ClaimItem;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.ClaimService;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.statistic.service.AccumulatedOrderService;
import io.lanrara.core.statistic.service.OrderStatisticService;
import io.lanrara.core.statistic.service.dto.StatisticRequestDTO;
import io.lanrara.core.statistic.service.provider.AbstractOrderStatisticProvider;
import io.lanrara.core.statistic.service.type.SummaryViewType;
import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.EntityManager;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.site.domain.Site;
import org.dalnovan.common.site.domain.SiteImpl;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.core.catalog.domain.SkuImpl;
import org.dalnovan.core.order.domain.DiscreteOrderItemImpl;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = Application.class)
@Transactional
class StatisticsTest {

    /**
     * Submit time of every order and creation time of every claim; requests widen it to the whole
     * hour, 9:00 to 9:59.
     */
    static final LocalDateTime HOUR = LocalDateTime.of(2024, 5, 17, 9, 30);

    @Resource(name = "rcmAccumulatedOrderService")
    AccumulatedOrderService accumulatedOrderService;
    @Resource(name = "rcmOrderStatisticService")
    OrderStatisticService orderStatisticService;
    @Resource(name = "blOrderService")
    OrderService orderService;
    @Resource(name = "blCustomerService")
    CustomerService customerService;
    @Resource(name = "blFulfillmentGroupService")
    FulfillmentGroupService fulfillmentGroupService;
    @Resource(name = "blOrderPaymentService")
    OrderPaymentService orderPaymentService;
    @Resource(name = "rcmFulfillmentGroupItemDetailService")
    FulfillmentGroupItemDetailService detailService;
    @Resource(name = "rcmClaimService")
    ClaimService claimService;
    /**
     * Every provider bean of this type, each checked against the view types it accepts.
     */
    @Autowired
    List<AbstractOrderStatisticProvider> providers;
    @Autowired
    EntityManager em;

    @Test
    void accumulatesTheFulfilledAndCompletedItemsOfACustomersOrders() throws Exception {
        // An order of 3 units at 1000 each, then a second order of the same customer for 1 unit at
        // 500.
        Order first = order(customerService.saveCustomer(new CustomerImpl()), null, null, 1000, 3);
        LocalDateTime now = LocalDateTime.now();
        detail(item(first), FULFILLED, 2, now);
        detail(item(first), FULFILLED, 1, now);
        detail(item(first), COMPLETED, 1, now);
        detail(item(order(first.getCustomer(), null, null, 500, 1)), FULFILLED, 1, now);

        // Forces pending writes out and detaches everything, so the calculation starts from a
        // fresh load.
        em.flush();
        em.clear();
        CustomerImpl result = (CustomerImpl) accumulatedOrderService.calculateAccumulatedOrders(first.getCustomer(), true);
        assertThat(em.createQuery("select count(a) from AccumulatedOrderImpl a where a.customer.id = :customerId")
                .setParameter("customerId", result.getId()).getSingleResult()).isEqualTo(4L);
        assertThat(result.getAccumulatedOrderVersionCode()).isNotIn(null, "0");
        // The all-orders figures cover both orders (count 2) with 4 units, while the confirm
        // figures further down cover only the single COMPLETED unit: 1000 for 1 unit of 1 order.
        assertThat(result.getAccumulatedOrders().get(AccumulatedPeriodType.ONE_MONTH.getType()))
                .extracting("amount", "count", "itemCount").containsExactly(new Money(3500), 2, 4);
        // One accumulated entry per AccumulatedPeriodType value.
        assertThat(result.getAccumulatedOrders()).hasSize(EnumType.getTypes(AccumulatedPeriodType.class).size());
        assertThat(result).extracting("accumulatedOrderTotal", "accumulatedOrderCount", "accumulatedOrderItemCount")
                .containsExactly(new BigDecimal(3500), 2, 4);
        assertThat(result).extracting("accumulatedOrderConfirmTotal", "accumulatedOrderConfirmCount", "accumulatedOrderConfirmItemCount")
                .containsExactly(new BigDecimal(1000), 1, 1);

        // An inactive customer is left unaccumulated: version code and total stay null even though
        // the guest has an order.
        CustomerImpl guest = new CustomerImpl();
        guest.setActiveUser(false);
        guest = (CustomerImpl) customerService.saveCustomer(guest);
        order(guest, null, null, 1000, 1);
        assertThat(accumulatedOrderService.calculateAccumulatedOrders(guest, true)).extracting("accumulatedOrderVersionCode", "accumulatedOrderTotal")
                .containsOnlyNulls();
    }

    @Test
    void accumulatesTheFulfilledItemsSkippedWithinTheHourOnACallAfterIt() throws Exception {
        Order order = order(customerService.saveCustomer(new CustomerImpl()), null, null, 1000, 3);
        LocalDateTime now = LocalDateTime.now();
        detail(item(order), FULFILLED, 1, now);
        // The second detail is added right after this call, so the next call falls in the same
        // hour and leaves it out.
        Customer customer = accumulatedOrderService.calculateAccumulatedOrders(order.getCustomer(), true);
        detail(item(order), FULFILLED, 1, now);
        customer = accumulatedOrderService.calculateAccumulatedOrders(customer, true);

        // Moving the last aggregation back an hour lets the next call pick up the skipped unit: 2
        // units at 1000 give 2000.
        customer.setLastAggregatedAt(now.minusHours(1));
        assertThat(accumulatedOrderService.calculateAccumulatedOrders(customer, true))
                .extracting("accumulatedOrderTotal", "accumulatedOrderItemCount").containsExactly(new BigDecimal(2000), 2);
    }

    @Test
    void gathersAnHourOfASiteOnceHoweverOftenGathered() throws Exception {
        Site site = site();
        Order order = order(customerService.saveCustomer(new CustomerImpl()), site, DeviceType.MOBILE.getType(), 1000, 3);
        detail(item(order), FULFILLED, 2, HOUR);
        // One cancel claim and one return claim, each of one unit at 1000.
        claim(claimService.createClaimCancel(), order);
        claim(claimService.createClaimReturn(), order);

        // Gathering the same hour twice must not double any figure.
        orderStatisticService.gather(HOUR);
        orderStatisticService.gather(HOUR);

        // Checkout total is 3 × 1000 = 3000; one cancel and 1000 returned come from the two
        // claims.
        assertThat(view(SummaryViewType.ORDER, HOUR)).extracting("checkoutCount", "checkoutTotal", "salePriceTotal", "cancelledCount", "returnedTotal")
                .containsExactly(tuple(1, amount(3000), amount(3000), 1, amount(1000)));
        // A row for each device type, with only MOBILE carrying the order and its cancel.
        assertThat(view(SummaryViewType.ORDER_DEVICE, HOUR)).extracting("deviceType", "checkoutCount", "cancelledCount")
                .containsExactly(tuple("PC", 0, 0), tuple("MOBILE", 1, 1), tuple("APP", 0, 0));
        // The card pays two thirds of 3000 and customer credit the remaining third.
        assertThat(view(SummaryViewType.ORDER_PAYMENT, HOUR)).extracting("paymentType", "totalCount", "totalAmount")
                .containsExactly(tuple("CREDIT_CARD", 1, amount(2000)), tuple("CUSTOMER_CREDIT", 1, amount(1000)));
        // Only the FULFILLED detail's 2 units at 1000 are counted.
        assertThat(view(SummaryViewType.FULFILLED_ITEM, HOUR)).extracting("quantity", "itemTotal").containsExactly(tuple(2L, amount(2000)));
        // Average discount rate of 20 follows from retail 1250 against sale 1000: (1250 − 1000) /
        // 1250 = 20%.
        assertThat(view(SummaryViewType.POPULAR_ORDER_ITEM, HOUR)).extracting("name", "itemQuantity", "priceTotal", "averageDiscountRate")
                .containsExactly(tuple("Shirt", 3, amount(3000), amount(20)));
    }

    @Test
    void answersEachViewWithTheRowsOfItsPeriodFromItsOwnProvider() throws Exception {
        site();
        // Gathers two consecutive hours for a site with no orders; rows must still be produced for
        // each.
        orderStatisticService.gather(HOUR);
        orderStatisticService.gather(HOUR.plusHours(1));

        // The row of 9:30's hour is stamped at the start of that hour.
        assertThat(view(SummaryViewType.ORDER, HOUR)).extracting("availableAt").containsExactly(HOUR.withMinute(0));
        for (AbstractOrderStatisticProvider provider : providers) {
            // Each provider must accept exactly one view type, and that type's order must equal
            // the provider's priority.
            assertThat(EnumType.getTypes(SummaryViewType.class)).filteredOn(type -> provider.isValidViewProvider(request((SummaryViewType) type, HOUR)))
                    .extracting("order").containsExactly(provider.getPriority());
        }
    }

    private List<?> view(SummaryViewType viewType, LocalDateTime hour) {
        // Writes out what gathering left pending and clears the context so the view is read back
        // from the database.
        em.flush();
        em.clear();
        return orderStatisticService.getStatisticView(request(viewType, hour)).getItems();
    }

    private static StatisticRequestDTO request(SummaryViewType viewType, LocalDateTime hour) {
        // Truncates to the start of the hour, e.g. 9:30 becomes a 9:00–9:59 period.
        LocalDateTime start = hour.withMinute(0);
        return new StatisticRequestDTO(viewType, null, new SimplePeriodDTO(start, start.plusMinutes(59)));
    }

    private static BigDecimal amount(long amount) {
        // Scale 5 matters because BigDecimal.equals compares scale as well as value.
        return new BigDecimal(amount).setScale(5);
    }

    private Site site() {
        SiteImpl site = new SiteImpl();
        // Statistics are gathered per site, so each test that gathers needs one.
        site.setSiteMarker("KR");
        em.persist(site);
        return site;
    }

    /** A submitted order of a SKU listed at 1250, paid two thirds by card, the rest by credit. */
    private Order order(Customer customer, Site site, String deviceType, long price, int quantity) throws Exception {
        ProductImpl product = new ProductImpl();
        product.setName("Shirt");
        SkuImpl sku = new SkuImpl();
        sku.setRetailPrice(new Money(1250));
        sku.setProduct(product);
        em.persist(product);
        em.persist(sku);
        Order order = orderService.createCheckoutOrderForCustomer(customer);
        DiscreteOrderItemImpl item = new DiscreteOrderItemImpl();
        item.setSku(sku);
        item.setSalePrice(new Money(price));
        item.setQuantity(quantity);
        // The SKU is listed at 1250 while the item sells at the given price, which the
        // discount-rate view relies on.
        order.addOrderItem(item);
        order.setSite(site);
        order.setDeviceType(deviceType);
        order.setStatus(OrderStatusType.SUBMITTED);
        order.setSubmitDate(HOUR);
        FulfillmentGroup group = fulfillmentGroupService.createEmptyFulfillmentGroup();
        FulfillmentGroupItem groupItem = fulfillmentGroupService.create();
        groupItem.setOrderItem(item);
        // The fulfillment group item covers the whole ordered quantity.
        groupItem.setQuantity(quantity);
        group.addFulfillmentGroupItem(groupItem);
        group.setOrder(order);
        order.getFulfillmentGroups().add(group);
        order = orderService.save(order, true);
        for (PaymentType type : List.of(PaymentType.CREDIT_CARD, PaymentType.CUSTOMER_CREDIT)) {
            // A third of the total times 2 for the card, times 1 for credit; a total of 3000 gives
            // 2000 and 1000.
            Money paid = order.getTotal().divide(3).multiply(type == PaymentType.CREDIT_CARD ? 2 : 1);
            OrderPayment payment = orderPaymentService.createUnconfirmedOrderPayment(type, PaymentGatewayType.CREDIT, "alias", paid, type.getType());
            payment.setOrder(order);
            order.getPayments().add(orderPaymentService.save(payment));
        }
        return order;
    }

    private static FulfillmentGroupItem item(Order order) {
        // Each order from the helper has exactly one group holding one item, so the first of each
        // is the item.
        return order.getFulfillmentGroups().get(0).getFulfillmentGroupItems().get(0);
    }

    private void detail(FulfillmentGroupItem item, FulfillmentGroupItemDetailType type, int quantity, LocalDateTime createdAt) {
        FulfillmentGroupItemDetail detail = detailService.createFulfillmentGroupItemDetail();
        // Backdating creation places the detail in the hour or aggregation window under test.
        detail.getCreated().setCreatedAt(createdAt);
        detail.setFulfillmentGroupItem(item);
        detail.setFulfillmentGroupItemDetailType(type);
        detail.setUnitPrice(item.getOrderItem().getPrice());
        // Unit price comes from the order item, then prices are spread over the given quantity.
        detail.arrangePricesByQuantity(quantity);
        item.getFulfillmentGroupItemDetails().add(detail);
        // Saved through the group so the new detail is persisted with its item.
        fulfillmentGroupService.save(item.getFulfillmentGroup());
    }

    /** A claim of one unit of the order's item, made in the hour. */
    private void claim(Claim claim, Order order) {
        claim.setPlacedOrder((PlacedOrder) order);
        claim.getCreated().setCreatedAt(HOUR);
        ClaimItem claimItem = claimService.createClaimItem();
        claimItem.setClaim(claim);
        claimItem.setFulfillmentGroupItem(item(order));
        claimItem.setQuantity(1);
        // 1000 matches one unit at the sale price used by the claim test.
        claimItem.setItemAmount(new Money(1000));
        claim.getClaimItems().add(claimItem);
        claimService.save(claim);
    }
}
