/*
 * Runs the claim, refund and fulfillment-detail services against a Spring context, one transaction
 * per test, so each test's rows are rolled back when it ends. Each test builds a placed order
 * through placedOrder, which prices one shipped group and attaches card and credit payments. It
 * then adds claims or item details to that group's first item through the claim and detail
 * helpers. Claims go through claimService.save, but details are only added to an item's collection
 * and reach the database when the test saves the item's fulfillment group. Expected amounts follow
 * from the prices, quantities and payment amounts passed to placedOrder.
 */
package io.lanrara.core.order.service;

import static io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType.CANCELLED;
import static io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType.EXCHANGED;
import static io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType.ORDER_SUBMITTED;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import io.lanrara.Application;
import io.lanrara.common.web.response.Paging;
import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.core.fulfillment.service.FulfillmentGroupItemDetailService;
import io.lanrara.core.order.domain.Claim;
import io.lanrara.core.order.domain.ClaimCancel;
import io.lanrara.core.order.domain.ClaimItem;
import io.lanrara.core.order.domain.ClaimReasonImpl;
import io.lanrara.core.order.domain.ClaimReturn;
import io.lanrara.core.order.domain.ClaimReturnOfferInfo;
import io.lanrara.core.order.domain.ExchangeOrder;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.domain.ReplacedOrder;
import io.lanrara.core.order.service.dto.ClaimItemRequestDTO;
import io.lanrara.core.order.service.dto.ClaimRequest;
import io.lanrara.core.order.service.dto.ClaimRequestDTO;
import io.lanrara.core.order.service.dto.ProratedPaymentDTO;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.order.service.type.ReturnStatusType;
import io.lanrara.core.setting.workflow.claim.type.ClaimProcessorType;
import io.lanrara.core.workflow.claim.ExchangeOrderRequest;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.EntityManager;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.workflow.Processor;
import org.dalnovan.core.order.domain.DiscreteOrderItemImpl;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = Application.class)
@Transactional
class ClaimsTest {

    /**
     * Services are injected by bean name, so each field gets the named bean even where several
     * beans share its type.
     */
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
    @Resource(name = "rcmOrderManagementService")
    OrderManagementService orderManagementService;
    /**
     * The exchange-order workflow processor, run directly with an ExchangeOrderRequest instead of
     * through a service.
     */
    @Resource(name = "exchangeOrderCreate")
    Processor exchangeOrderCreate;
    @Autowired
    EntityManager em;

    @Test
    void keepsClaimsAndPagesACustomersClaims() throws Exception {
        // One item of 3 units at 1000, paid 3000 by card; the credit amount of 0 adds no payment,
        // so the order holds only the card payment.
        PlacedOrder order = placedOrder(1000, 0, 3000, 0, 3);
        // Both claims point at the same group item: the cancel takes 1 unit and the return 2, all
        // 3 units between them.
        ClaimCancel cancel = claim(claimService.createClaimCancel(), order, "C-1", item(order), 1);
        ClaimReturn claimReturn = claim(claimService.createClaimReturn(), order, "R-1", item(order), 2);
        // now is read after both claims exist, so the window ending at now covers them and the
        // window starting at now does not.
        LocalDateTime now = LocalDateTime.now();
        Paging paging = new Paging().withPageSize(1);

        assertThat(claimService.findClaimById(cancel.getId())).isInstanceOf(ClaimCancel.class);
        assertThat(claimService.findClaimByClaimNumber("R-1").getClaimItems()).hasSize(1);
        // Both claims share the order item, so the claim item found may belong to either of them.
        assertThat(claimService.findClaimItemByOrderItem(item(order).getOrderItem()).getClaim().getId()).isIn(cancel.getId(), claimReturn.getId());
        // Claims are expected in the order they were saved.
        assertThat(claimService.getClaimOrdersForPlacedOrder(order)).containsExactly(cancel, claimReturn);
        // With a page size of one, only the return is expected on the page.
        assertThat(claimService.getClaims(order.getCustomer(), now.minusDays(1), now, paging)).containsExactly(claimReturn);
        // The count ignores the page size and reports both claims.
        assertThat(claimService.getClaimsCount(order.getCustomer(), now.minusDays(1), now, paging)).isEqualTo(2);
        assertThat(claimService.getClaimsCount(order.getCustomer(), now, now.plusDays(1), paging)).isZero();
    }

    @Test
    void sumsReturnedQuantitiesAndCountsOfferUsesOfReturnsStillInForce() throws Exception {
        // One item of 5 units: the cancel takes 1 and each of two returns takes 2, and each return
        // uses offer 7 once.
        PlacedOrder order = placedOrder(1000, 0, 5000, 0, 5);
        claim(claimService.createClaimCancel(), order, "C-1", item(order), 1);
        ClaimReturn claimReturn = null;
        for (String claimNumber : List.of("R-1", "R-2")) {
            claimReturn = claim(claimService.createClaimReturn(), order, claimNumber, item(order), 2);
            ClaimReturnOfferInfo info = claimService.createClaimReturnOfferInfo();
            info.setClaimReturn(claimReturn);
            info.setOfferId(7L);
            claimService.save(info);
        }
        // 4 is the two returns of 2 each; the cancel's unit is not counted.
        assertThat(claimService.getClaimedQuantity(item(order).getId())).isEqualTo(4);
        // Of the two returns using offer 7, only 1 is counted when R-1 is passed, so the named
        // claim is left out of the count.
        assertThat(claimService.getClaimOfferUseCount("R-1", order.getCustomer(), 7L, true)).isEqualTo(1);

        // claimReturn still holds the last return saved, R-2, which is now rejected.
        claimReturn.setReturnStatusType(ReturnStatusType.REJECTED);
        claimService.save(claimReturn);
        // Only R-1's 2 units are still counted.
        assertThat(claimService.getClaimedQuantity(item(order).getId())).isEqualTo(2);
        // With true the rejected R-2 is not counted, leaving R-1; with false it is, giving 2.
        assertThat(claimService.getClaimOfferUseCount(null, order.getCustomer(), 7L, true)).isEqualTo(1);
        assertThat(claimService.getClaimOfferUseCount(null, order.getCustomer(), 7L, false)).isEqualTo(2);
    }

    @Test
    void findsReasonsByTypeAndTagsAndHiddenOnesOnlyWhenAsked() {
        // Tags are one comma-separated string; the second RETURN reason is hidden and the third
        // has another claim type.
        reason(ClaimType.RETURN, "DEFECT, ONLINE", false);
        reason(ClaimType.RETURN, "ONLINE", true);
        reason(ClaimType.CANCEL, "ONLINE", false);

        // Only the visible RETURN reason matches; the hidden one and the CANCEL reason are left
        // out.
        assertThat(claimService.getClaimReasons(ClaimType.RETURN, false, "ONLINE")).hasSize(1);
        // Allowing hidden reasons adds the second RETURN reason.
        assertThat(claimService.getClaimReasons(ClaimType.RETURN, true, "ONLINE")).hasSize(2);
        // With two tags only the reason carrying both is expected, so each extra tag narrows the
        // result.
        assertThat(claimService.getClaimReasons(ClaimType.RETURN, true, "ONLINE", "DEFECT")).hasSize(1);
    }

    @Test
    void estimatesTheRefundOfACancelledUnitInProportionToThePayments() throws Exception {
        // Three units at 10000, 30000 in all, paid 20000 by card and 10000 by credit, a 2:1 split.
        PlacedOrder order = placedOrder(10000, 0, 20000, 10000, 3);
        // The submitted detail covers all 3 units, and the loop gives it a share of each payment
        // at that payment's full amount.
        FulfillmentGroupItemDetail detail = detail(item(order), ORDER_SUBMITTED, 3, null);
        for (OrderPayment payment : order.getPayments()) {
            detail.getFulfillmentGroupItemDetailPayments().add(detailService.createFulfillmentGroupItemDetailPayment(detail, payment, payment.getAmount()));
        }
        // Saving the group is what stores the detail and its payment shares.
        fulfillmentGroupService.save(item(order).getFulfillmentGroup());
        ClaimRequestDTO request = new ClaimRequestDTO();
        request.setOrderId(order.getId());
        request.getClaimItems().add(new ClaimItemRequestDTO(item(order).getId(), 1));

        // One cancelled unit refunds 10000 split 2:1; the card's two-thirds share is expected as
        // 6666 and the credit's as 3334, together the unit's 10000.
        assertThat(orderManagementService.simulateRefundAmount(new ClaimRequest(ClaimType.CANCEL, request)).getRefundPaymentDTO().getRefundPaymentItems())
                .extracting("paymentType", "amount")
                .containsExactlyInAnyOrder(tuple(PaymentType.CREDIT_CARD, new Money(6666)), tuple(PaymentType.CUSTOMER_CREDIT, new Money(3334)));

        // A return naming an unknown claim number comes back as an error code in the result
        // instead of an exception.
        request.setClaimNumber("NO-SUCH-CLAIM");
        request.setClaimProcessorType(ClaimProcessorType.RETURN_SUBMIT);
        assertThat(orderManagementService.simulateRefundAmount(new ClaimRequest(ClaimType.RETURN, request)).getError().getCode())
                .isEqualTo("INVALID_CLAIM_NUMBER");
    }

    @Test
    void splitsEachPaymentOverTheItemsAndShipping() throws Exception {
        // Two single-unit items at 1001 (2002), shipping 2000, and two payments of 2001 cover the
        // 4002 total; the odd amounts force the split to round.
        PlacedOrder order = placedOrder(1001, 2000, 2001, 2001, 1, 1);
        ProratedPaymentCalculator calculator = new ProratedPaymentCalculator(order, order.getPayments());

        Money items = new Money();
        for (OrderPayment payment : order.getPayments()) {
            // Per-payment results are keyed by the payment type's string form; for each payment,
            // its prorated shipping plus its share of each item must equal the payment's amount.
            Money paid = calculator.getOrderPayments().get(payment.getType().getType()).getProratedShippingCost();
            for (ProratedPaymentDTO item : calculator.getItemPayments().values()) {
                paid = paid.add(item.getPayments().get(payment.getType().getType()).getAmount());
                items = items.add(item.getPayments().get(payment.getType().getType()).getAmount());
            }
            assertThat(paid).isEqualTo(payment.getAmount());
        }
        // Item shares over both payments add up to the 2002 item total, so rounding loses no unit.
        assertThat(items).isEqualTo(new Money(2002));
        // A null order is refused in the constructor.
        assertThatThrownBy(() -> new ProratedPaymentCalculator(null, order.getPayments())).isInstanceOf(IllegalArgumentException.class);
        // neither payment is confirmed yet
        assertThatThrownBy(() -> new ProratedPaymentCalculator(order, order.getPayments(), true)).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void findsProcessesAndArchivesTheDetailsOfAnItem() throws Exception {
        // One item of 3 units at 1000.
        PlacedOrder order = placedOrder(1000, 0, 3000, 0, 3);
        FulfillmentGroupItem item = item(order);
        // A CANCELLED detail of 1 unit for claim 9 sits under the ORDER_SUBMITTED detail of all 3
        // units.
        detail(item, CANCELLED, 1, detail(item, ORDER_SUBMITTED, 3, null)).setClaimId(9L);
        fulfillmentGroupService.save(item.getFulfillmentGroup());

        assertThat(detailService.getFulfillmentGroupItemDetails(order, CANCELLED)).extracting("claimId").containsExactly(9L);
        assertThat(detailService.getFulfillmentGroupItemDetailsByClaimId(9L)).extracting("quantity").containsExactly(1);
        // Types are expected in the order the details were added.
        assertThat(orderManagementService.getFulfillmentGroupItemDetailTypes(item.getOrderItem().getId())).containsExactly(ORDER_SUBMITTED, CANCELLED);
        // With the 1 cancelled unit taken out, 2 units worth 2000 are left to process.
        assertThat(detailService.getProcessingTargetFulfillmentGroupItemDetails(item, CANCELLED, false))
                .extracting("quantity", "totalItemAmount").containsExactly(tuple(2, new Money(2000)));

        // After archiving, claim 9's details are no longer found.
        detailService.archiveFulfillmentGroupItemDetailsByClaimId(List.of(item.getId()), 9L);
        assertThat(detailService.getFulfillmentGroupItemDetailsByClaimId(9L)).isEmpty();
        // A new CANCELLED detail of all 3 units goes under the submitted detail found again,
        // leaving no units to process.
        detail(item, CANCELLED, 3, detailService.getFulfillmentGroupItemDetails(item, ORDER_SUBMITTED).get(0));
        fulfillmentGroupService.save(item.getFulfillmentGroup());
        // With no units left and the flag true, a RuntimeException is expected.
        assertThatThrownBy(() -> detailService.getProcessingTargetFulfillmentGroupItemDetails(item, CANCELLED, true)).isInstanceOf(RuntimeException.class);

        detailService.archiveFulfillmentGroupItemDetails(item.getFulfillmentGroup(), ORDER_SUBMITTED);
        // Once the type is archived for the group, the lookup gives null rather than an empty
        // list.
        assertThat(detailService.getFulfillmentGroupItemDetails(item, ORDER_SUBMITTED)).isNull();
    }

    @Test
    void replacesThePlacedOrderWithWhatEachCancelLeaves() throws Exception {
        // One item of 3 units at 1000 with no shipping.
        PlacedOrder order = placedOrder(1000, 0, 3000, 0, 3);
        // The first replaced order follows a 1-unit cancel on the placed order's item.
        ReplacedOrder first = orderService.createReplacedOrder(claim(claimService.createClaimCancel(), order, "C-1", item(order), 1));
        // The second cancel is made on the first replaced order's item, so cancels chain through
        // replaced orders.
        ReplacedOrder second = orderService.createReplacedOrder(claim(claimService.createClaimCancel(), order, "C-2", item(first), 1));

        // 3 - 1 leaves 2 units, on a cloned item that keeps the placed order's item id.
        assertThat(item(first).getQuantity()).isEqualTo(2);
        assertThat(item(first).getClonedId()).isEqualTo(item(order).getId());
        // 2 - 1 leaves 1 unit, so the total is 1 x 1000 with no shipping.
        assertThat(item(second).getQuantity()).isEqualTo(1);
        assertThat(second.getTotal()).isEqualTo(new Money(1000));
        // Each replaced order points back to the placed order, which points to the newest
        // replacement.
        assertThat(second.getOriginPlacedOrder()).isSameAs(order);
        assertThat(order.getLatestReplacedOrder()).isSameAs(second);
    }

    @Test
    void exchangesTheReturnedItemsAndReplacesTheirDetails() throws Exception {
        PlacedOrder order = placedOrder(1000, 0, 3000, 0, 3);
        // The exchange order carries the 2 units returned out of 3.
        ExchangeOrder exchange = orderService.createExchangeOrder(claim(claimService.createClaimReturn(), order, "R-1", item(order), 2));
        assertThat(item(exchange).getQuantity()).isEqualTo(2);
        // This ORDER_SUBMITTED detail is the one the processor is expected to replace.
        detail(item(exchange), ORDER_SUBMITTED, 2, null);

        // Afterwards the item's only detail is EXCHANGED for the same 2 units at the unit price of
        // 1000.
        exchangeOrderCreate.doActivities(new ExchangeOrderRequest(exchange));
        assertThat(item(exchange).getFulfillmentGroupItemDetails()).extracting("fulfillmentGroupItemDetailType", "quantity", "unitPrice")
                .containsExactly(tuple(EXCHANGED, 2, new Money(1000)));
        // A request with no order fails inside the workflow.
        assertThatThrownBy(() -> exchangeOrderCreate.doActivities(new ExchangeOrderRequest(null))).isInstanceOf(WorkflowException.class);
    }

    /** One shipped group with an item of each quantity at the price, paid by card, then credit. */
    private PlacedOrder placedOrder(long price, long shipping, long card, long credit, int... quantities) throws Exception {
        // A new customer is saved first so the checkout order has an owner.
        Order order = orderService.createCheckoutOrderForCustomer(customerService.saveCustomer(new CustomerImpl()));
        for (int quantity : quantities) {
            OrderItem item = new DiscreteOrderItemImpl();
            item.setSalePrice(new Money(price));
            item.setQuantity(quantity);
            order.addOrderItem(item);
        }
        // The order is saved once with its items and again, with true, after the group is
        // attached; the result of each save replaces order from then on.
        order = orderService.save(order, false);
        // The group's fulfillment price is the shipping amount, and each group item takes its
        // order item's full quantity.
        FulfillmentGroup group = fulfillmentGroupService.createEmptyFulfillmentGroup();
        group.setType(FulfillmentType.PHYSICAL_SHIP);
        group.setFulfillmentPrice(new Money(shipping));
        for (OrderItem orderItem : order.getOrderItems()) {
            FulfillmentGroupItem item = fulfillmentGroupService.create();
            item.setOrderItem(orderItem);
            item.setQuantity(orderItem.getQuantity());
            group.addFulfillmentGroupItem(item);
        }
        group.setOrder(order);
        order.getFulfillmentGroups().add(group);
        order = orderService.save(order, true);
        // Card is added before credit, so the payments keep that order.
        for (PaymentType type : List.of(PaymentType.CREDIT_CARD, PaymentType.CUSTOMER_CREDIT)) {
            OrderPayment payment = orderPaymentService.createUnconfirmedOrderPayment(type, PaymentGatewayType.CREDIT, "alias",
                    new Money(type == PaymentType.CREDIT_CARD ? card : credit), type.getType());
            payment.setOrder(order);
            // A zero amount adds no payment, so passing 0 for card or credit leaves that type out.
            if (payment.getAmount().greaterThan(Money.ZERO)) {
                order.getPayments().add(orderPaymentService.save(payment));
            }
        }
        // The checkout order is expected to be a PlacedOrder.
        return (PlacedOrder) order;
    }

    /**
     * Each order built here has one group, and the tests work on its first item.
     */
    private static FulfillmentGroupItem item(Order order) {
        return order.getFulfillmentGroups().get(0).getFulfillmentGroupItems().get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Claim> T claim(Claim claim, PlacedOrder order, String claimNumber, FulfillmentGroupItem item, int quantity) {
        claim.setPlacedOrder(order);
        claim.setClaimNumber(claimNumber);
        // The claim item is linked in both directions before the claim is saved.
        ClaimItem claimItem = claimService.createClaimItem();
        claimItem.setClaim(claim);
        claimItem.setFulfillmentGroupItem(item);
        claimItem.setQuantity(quantity);
        claim.getClaimItems().add(claimItem);
        return (T) claimService.save(claim);
    }

    /** A detail of the item at its order item's price, saved with its group. */
    private FulfillmentGroupItemDetail detail(FulfillmentGroupItem item, FulfillmentGroupItemDetailType type, int quantity, FulfillmentGroupItemDetail parent) {
        FulfillmentGroupItemDetail detail = detailService.createFulfillmentGroupItemDetail();
        detail.setFulfillmentGroupItem(item);
        detail.setFulfillmentGroupItemDetailType(type);
        // The unit price is set before arrangePricesByQuantity, which is the only place the
        // quantity is given.
        detail.setUnitPrice(item.getOrderItem().getPrice());
        detail.arrangePricesByQuantity(quantity);
        // A null parent makes a top-level detail.
        detail.setParentFulfillmentGroupItemDetail(parent);
        // The detail is only added to the item's collection; callers store it by saving the item's
        // group.
        item.getFulfillmentGroupItemDetails().add(detail);
        return detail;
    }

    private void reason(ClaimType claimType, String tags, boolean hidden) {
        // Reasons are persisted through the entity manager directly, with no service in between.
        ClaimReasonImpl reason = new ClaimReasonImpl();
        reason.setClaimType(claimType);
        reason.setTags(tags);
        reason.setHidden(hidden);
        em.persist(reason);
    }
}
