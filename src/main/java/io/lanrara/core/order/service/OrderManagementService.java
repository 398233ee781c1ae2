package io.lanrara.core.order.service;

import io.lanrara.core.order.service.dto.ClaimRequest;
import io.lanrara.core.order.service.dto.EstimateRefundDTO;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;

import java.util.List;

import org.dalnovan.core.pricing.service.exception.PricingException;

/**
 * Claims on placed orders: refund estimates and the states of the ordered items.
 */
public interface OrderManagementService {

    /** Whether refunds are split over the payments in proportion to what paid for each item. */
    boolean isUseProratedCalculator();

    /** The detail types the order item's fulfillment group items hold, each once. */
    List<FulfillmentGroupItemDetailType> getFulfillmentGroupItemDetailTypes(Long orderItemId);

    /**
     * The refund a claim request would give, split over the order's payments; an error in the
     * result tells why there is none. Fails when the payments left are less than the refund.
     */
    EstimateRefundDTO simulateRefundAmount(ClaimRequest claimRequest) throws PricingException;
}
