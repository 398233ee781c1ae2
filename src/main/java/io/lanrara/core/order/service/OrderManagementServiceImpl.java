/*
 * Estimates claim refunds on placed orders and lists the detail types of an order item's
 * fulfillment records. simulateRefundAmount loads the placed order and takes its latest replaced
 * order, when there is one, as the target. It prices the claimed quantities from that target and
 * asks the payment service to split the subtotal over the original order's payments. The result
 * then goes in a holder to the extension handlers, which may replace it or leave a throwable that
 * becomes an error on the returned DTO instead of an exception. The prorated flag comes from
 * configuration.
 */
package io.lanrara.core.order.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.ClaimItemRequestDTO;
import io.lanrara.core.order.service.dto.ClaimRequest;
import io.lanrara.core.order.service.dto.EstimateRefundDTO;
import io.lanrara.core.order.service.extension.OrderManagementServiceExtensionManager;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmOrderManagementService")
public class OrderManagementServiceImpl implements OrderManagementService {

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Resource(name = "blOrderPaymentService")
    protected OrderPaymentService orderPaymentService;

    @Resource(name = "blFulfillmentGroupService")
    protected FulfillmentGroupService fulfillmentGroupService;

    @Resource(name = "rcmOrderManagementServiceExtensionManager")
    protected OrderManagementServiceExtensionManager extensionManager;

    /**
     * Read from shop.claim.use-prorated-calculator, and true when the property is unset.
     */
    @Value("${shop.claim.use-prorated-calculator:true}")
    protected boolean useProratedCalculator;

    @Override
    public boolean isUseProratedCalculator() {
        return useProratedCalculator;
    }

    @Override
    @Transactional("rcmTransactionManager")
    public List<FulfillmentGroupItemDetailType> getFulfillmentGroupItemDetailTypes(Long orderItemId) {
        // distinct keeps the first occurrence of each type in stream order, by equals. For
        // example, details typed A, B, A give [A, B].
        return fulfillmentGroupService.getFulfillmentGroupItemDetailsForOrderItem(orderItemId).stream()
                .map(FulfillmentGroupItemDetail::getFulfillmentGroupItemDetailType).distinct().collect(Collectors.toList());
    }

    /**
     * The claimed items at their prices make the refund, which the order's payments split from the
     * last payment type; the extension handlers may split it otherwise or stop it.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public EstimateRefundDTO simulateRefundAmount(ClaimRequest claimRequest) throws PricingException {
        // The order id comes from the request's DTO, and the loaded order must be a PlacedOrder
        // for the cast.
        PlacedOrder order = (PlacedOrder) orderService.findOrderById(claimRequest.getClaimRequestDTO().getOrderId());
        // Quantities are read from target, but the refundable payments below are still worked out
        // on the original order.
        Order target = order.getLatestReplacedOrder() == null ? order : order.getLatestReplacedOrder();
        Money itemSubTotal = new Money();
        for (Map.Entry<FulfillmentGroupItem, Integer> claimed : getClaimedQuantities(claimRequest, target).entrySet()) {
            // Each entry adds the order item's price times the claimed quantity. For example, 1000
            // × 2 and 500 × 1 give 2500.
            itemSubTotal = itemSubTotal.add(claimed.getKey().getOrderItem().getPrice().multiply(claimed.getValue()));
        }
        EstimateRefundDTO result = new EstimateRefundDTO().withItemSubTotal(itemSubTotal)
                .withRefundPaymentDTO(orderPaymentService.getRefundablePayments(order, itemSubTotal, null));
        // The holder starts with the default estimate, so handlers that do nothing leave it as the
        // answer.
        ExtensionResultHolder<EstimateRefundDTO> holder = new ExtensionResultHolder<EstimateRefundDTO>().withResult(result);
        extensionManager.getProxy().overrideSimulateRefundAmount(claimRequest, order, target, claimRequest.getClaimType(), holder);
        // A handler's throwable does not propagate. It is wrapped as an ErrorDTO on whichever
        // result the holder holds at this point, possibly one a handler put there.
        if (holder.getThrowable() != null) {
            holder.getResult().withError(new ErrorDTO(holder.getThrowable()));
        }
        return holder.getResult();
    }

    /**
     * The listed items with their quantities, or, for the entire order, what is left of each item
     * in the groups not completed (nor delivered, for a cancel).
     */
    private Map<FulfillmentGroupItem, Integer> getClaimedQuantities(ClaimRequest claimRequest, Order target) {
        // The LinkedHashMap keeps items in the order they were met. putIfAbsent keeps the first
        // quantity for a repeated item, so requests (item 9, qty 2) and (item 9, qty 3) give 9 →
        // 2.
        Map<FulfillmentGroupItem, Integer> quantities = new LinkedHashMap<>();
        if (claimRequest.getClaimRequestDTO().isEntire()) {
            for (FulfillmentGroup fg : target.getFulfillmentGroups()) {
                // A completed group always counts as shipped, and a delivered one only for a
                // CANCEL claim, so other claim types still take delivered groups. Items in shipped
                // groups, and items with nothing left, are skipped.
                boolean shipped = fg.isCompleted() || (ClaimType.CANCEL.equals(claimRequest.getClaimType()) && fg.isDelivered());
                for (FulfillmentGroupItem item : fg.getFulfillmentGroupItems()) {
                    if (!shipped && item.getRemainQuantity() > 0) {
                        quantities.putIfAbsent(item, item.getRemainQuantity());
                    }
                }
            }
        } else {
            for (ClaimItemRequestDTO itemRequest : claimRequest.getClaimRequestDTO().getClaimItems()) {
                // Each listed quantity is taken as given, keyed by the fulfillment group item that
                // its id looks up.
                quantities.putIfAbsent(fulfillmentGroupService.findFulfillmentGroupItemById(itemRequest.getFulfillmentGroupItemId()),
                        itemRequest.getQuantity());
            }
        }
        return quantities;
    }
}
