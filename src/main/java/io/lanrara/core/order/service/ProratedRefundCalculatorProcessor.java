/*
 * Builds the inputs for a ProratedRefundCalculator and returns its per-item results. Each
 * fulfillment group item becomes a request carrying a quantity. Each item also gets one aggregate
 * of its matching details, holding quantity, total amount and amount per payment type. The refund
 * total comes from the estimate passed in. Items come either from every open fulfillment group of
 * the order or from the claim's listed items, and the claim type picks which kind of detail is
 * read. The services are fetched lazily from the application context and cached in static fields.
 */
package io.lanrara.core.order.service;

import io.lanrara.core.fulfillment.service.FulfillmentGroupItemDetailService;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetailPayment;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.ClaimItemRequestDTO;
import io.lanrara.core.order.service.dto.ClaimRequest;
import io.lanrara.core.order.service.dto.EstimateRefundDTO;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.util.ApplicationContextHolder;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.FulfillmentGroupService;

public class ProratedRefundCalculatorProcessor {

    /**
     * These stay null until the matching static getter first runs. The getter then caches the bean
     * here for every later call.
     */
    protected static ClaimService claimService;
    protected static OrderManagementService orderManagementService;
    protected static FulfillmentGroupService fulfillmentGroupService;
    protected static FulfillmentGroupItemDetailService fulfillmentGroupItemDetailService;

    /**
     * The result must already hold a refund payment DTO, because its total is the amount being
     * prorated. When the claim request already has a claim number, both maps stay empty and the
     * calculator gets no requests or targets.
     */
    public static List<ProratedRefundCalculator.ProratedResult> getProratedResult(ClaimRequest claimRequest,
                                                                                  PlacedOrder order,
                                                                                  EstimateRefundDTO result) {
        ClaimType claimType = claimRequest.getClaimType();
        Money totalAmount = result.getRefundPaymentDTO().getTotal();

        Map<Long, ProratedRefundCalculator.ProratedRequest> requests = new HashMap<>();
        Map<Long, ProratedRefundCalculator.TargetFulfilmentGroupItemDetail> targets = new HashMap<>();

        if(claimRequest.getClaimRequestDTO().getClaimNumber() == null) {
            if(claimRequest.getClaimRequestDTO().isEntire()) {
                // An order that has been replaced is prorated against its latest replacement;
                // otherwise the placed order itself is used.
                Order target = order.getLatestReplacedOrder();
                if(target == null) target = order;

                for(FulfillmentGroup fg: target.getFulfillmentGroups()) {
                    // cancellations also skip delivered groups; other claims only skip completed ones
                    if(claimType.equals(ClaimType.CANCEL)) {
                        if(fg.isCompleted() || fg.isDelivered()) continue;
                    }else {
                        if(fg.isCompleted()) continue;
                    }
                    for(FulfillmentGroupItem fgi: fg.getFulfillmentGroupItems()) {
                        // Items with nothing remaining are skipped, and the request quantity is
                        // the full remaining quantity. If an id repeats, the first occurrence
                        // wins. Unlike the listed-items path, an item with no details is not
                        // rejected here.
                        if(fgi.getRemainQuantity() > 0) {
                            Long fgiId = fgi.getId();
                            if (!requests.containsKey(fgiId)) {
                                Integer quantity = fgi.getRemainQuantity();
                                requests.put(fgiId, new ProratedRefundCalculator.ProratedRequest(fgiId, quantity));
                                List<FulfillmentGroupItemDetail> details = getFulfillmentGroupItemDetails(claimRequest, claimType, fgi, true);
                                targets = extractTargetDetails(targets, fgiId, details);
                            }
                        }
                    }
                }
            }else {
                // Only the listed items are used, each with the quantity from the claim rather
                // than the remaining quantity. A repeated item id keeps its first quantity.
                for (ClaimItemRequestDTO itemRequest : claimRequest.getClaimRequestDTO().getClaimItems()) {
                    Long fgiId = itemRequest.getFulfillmentGroupItemId();
                    if (!requests.containsKey(fgiId)) {
                        requests.put(fgiId, new ProratedRefundCalculator.ProratedRequest(fgiId, itemRequest.getQuantity()));
                        FulfillmentGroupItem item = getFulfillmentGroupService().findFulfillmentGroupItemById(fgiId);
                        List<FulfillmentGroupItemDetail> details = getFulfillmentGroupItemDetails(claimRequest, claimType, item, true);
                        // A listed item with no detail of the needed type stops the whole
                        // estimate, since its share cannot be prorated.
                        if(CollectionUtils.isEmpty(details))
                            throw new RuntimeException("대상 FulfillmentGroupItemDetail 이 없어 아이템 별 환불금을 계산할 수 없습니다.");

                        targets = extractTargetDetails(targets, fgiId, details);
                    }
                }
            }
        }

        ProratedRefundCalculator calculator = new ProratedRefundCalculator(new ArrayList<>(requests.values()), targets, totalAmount);
        return calculator.calculate();
    }

    /**
     * Updates the map passed in and returns that same map, keyed by item id. The first detail
     * creates the target from its unit price and quantity and keeps only its positive payment
     * amounts. Each later detail adds its quantity and total item amount, and merges its payments
     * by payment type, adding a new entry for any type not seen yet. Example: detail A (qty 2,
     * card 10000) then detail B (qty 1, card 5000, point 1000, total 6000) gives qty 3, card
     * 15000, point 1000, and the total amount raised by 6000.
     */
    private static Map<Long, ProratedRefundCalculator.TargetFulfilmentGroupItemDetail> extractTargetDetails(Map<Long, ProratedRefundCalculator.TargetFulfilmentGroupItemDetail> targets, Long fgiId, List<FulfillmentGroupItemDetail> details) {
        for(FulfillmentGroupItemDetail detail: details) {
            ProratedRefundCalculator.TargetFulfilmentGroupItemDetail itemDetail;
            if(targets.containsKey(fgiId)) {
                itemDetail = targets.get(fgiId);

                for(FulfillmentGroupItemDetailPayment dp : detail.getFulfillmentGroupItemDetailPayments()) {
                    boolean added = false;
                    for(ProratedRefundCalculator.TargetFulfilmentGroupItemDetailPayment tp: itemDetail.getPayments()) {
                        if(tp.getPaymentType().equals(dp.getPaymentType())) {
                            tp.setAmount(tp.getAmount().add(dp.getAmount()));
                            added = true;
                            break;
                        }
                    }
                    if(!added) {
                        itemDetail.addPayment(dp.getPaymentType(), dp.getAmount());
                    }
                }
                itemDetail.setQuantity(itemDetail.getQuantity() + detail.getQuantity());
                itemDetail.setTotalAmount(itemDetail.getTotalAmount().add(detail.getTotalItemAmount()));
            }else {
                itemDetail = new ProratedRefundCalculator.TargetFulfilmentGroupItemDetail(fgiId, detail.getUnitPrice(), detail.getQuantity());
                List<ProratedRefundCalculator.TargetFulfilmentGroupItemDetailPayment> dps = new ArrayList<>();
                for(FulfillmentGroupItemDetailPayment dp : detail.getFulfillmentGroupItemDetailPayments()) {
                    if(dp.getAmount().greaterThan(Money.ZERO)) {
                        dps.add(new ProratedRefundCalculator.TargetFulfilmentGroupItemDetailPayment(dp.getPaymentType(), dp.getAmount()));
                    }
                }
                itemDetail.getPayments().addAll(dps);
            }

            targets.put(fgiId, itemDetail);
        }
        return targets;
    }

    /**
     * A cloned item is first swapped for the item its cloned id points to, so details are read
     * from that item. CANCEL reads CANCELLED details. Any other claim type reads EXCHANGED details
     * for an exchange claim and RETURNED details otherwise. Every caller in this class passes true
     * for the simulate flag.
     */
    private static List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetails(ClaimRequest claimRequest, ClaimType claimType, FulfillmentGroupItem item, boolean isSimulate) {
        if(item.isCloned()) {
            item = getFulfillmentGroupService().findFulfillmentGroupItemById(item.getClonedId());
        }

        List<FulfillmentGroupItemDetail> details;
        if(claimType.equals(ClaimType.CANCEL)) {
            details = getFulfillmentGroupItemDetailService().getProcessingTargetFulfillmentGroupItemDetails(item, FulfillmentGroupItemDetailType.CANCELLED, isSimulate);
        }else {
            if(claimRequest.getClaimRequestDTO().isExchangeClaim()) {
                details = getFulfillmentGroupItemDetailService().getProcessingTargetFulfillmentGroupItemDetails(item, FulfillmentGroupItemDetailType.EXCHANGED, isSimulate);
            }else {
                details = getFulfillmentGroupItemDetailService().getProcessingTargetFulfillmentGroupItemDetails(item, FulfillmentGroupItemDetailType.RETURNED, isSimulate);
            }
        }
        return details;
    }


    /**
     * The lazy getters look up a fixed bean name with no locking, so two threads can both perform
     * the first lookup.
     */
    public static OrderManagementService getOrderManagementService() {
        if (orderManagementService == null) {
            orderManagementService = ApplicationContextHolder.getBean("rcmOrderManagementService", OrderManagementService.class);
        }
        return orderManagementService;
    }

    public static FulfillmentGroupService getFulfillmentGroupService() {
        if (fulfillmentGroupService == null) {
            fulfillmentGroupService = ApplicationContextHolder.getBean("blFulfillmentGroupService", FulfillmentGroupService.class);
        }
        return fulfillmentGroupService;
    }

    public static FulfillmentGroupItemDetailService getFulfillmentGroupItemDetailService() {
        if (fulfillmentGroupItemDetailService == null) {
            fulfillmentGroupItemDetailService = ApplicationContextHolder.getBean("rcmFulfillmentGroupItemDetailService", FulfillmentGroupItemDetailService.class);
        }
        return fulfillmentGroupItemDetailService;
    }

    public static ClaimService getClaimService() {
        if (claimService == null) {
            claimService = ApplicationContextHolder.getBean("rcmClaimService", ClaimService.class);
        }
        return claimService;
    }

}
