/*
 * Service contract for fulfillment group item details. It covers creating details for a set of
 * item forms through a workflow, removing them per fulfillment group or per claim, building detail
 * payments, and querying details by claim, order, or item and type. The processing-target query
 * picks the details a request acts on and, outside simulation, rescales their prices by the
 * quantities of their exceptional child details.
 */
package io.lanrara.core.fulfillment.service;

import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetailPayment;
import io.lanrara.core.order.service.dto.FulfillmentItemForm;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemResponse;

import java.util.List;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.profile.core.domain.Customer;

public interface FulfillmentGroupItemDetailService {

    /**
     * claimId may be null; workflow failures come back inside the response rather than as an
     * exception.
     */
    FulfillmentItemResponse createFulfillmentGroupItemDetails(FulfillmentGroupItemDetailType type, FulfillmentItemForm[] fulfillmentItemForms, Customer customer, Long claimId);

    void archiveFulfillmentGroupItemDetails(FulfillmentGroup fulfillmentGroup, FulfillmentGroupItemDetailType type);

    void archiveFulfillmentGroupItemDetailsByClaimId(List<Long> fulfillmentGroupItemIds, Long claimId);

    FulfillmentGroupItemDetail createFulfillmentGroupItemDetail();

    List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetailsByClaimId(Long claimId);

    List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetails(Order order, FulfillmentGroupItemDetailType type);

    FulfillmentGroupItemDetailPayment createFulfillmentGroupItemDetailPayment(FulfillmentGroupItemDetail detail, OrderPayment orderPayment, Money paidAmount);

    /**
     * Returns null, not an empty list, when the item has no non-archived details.
     */
    List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetails(FulfillmentGroupItem targetItem, FulfillmentGroupItemDetailType requestType);

    List<FulfillmentGroupItemDetail> getProcessingTargetFulfillmentGroupItemDetails(FulfillmentGroupItem targetItem, FulfillmentGroupItemDetailType requestType, boolean isSimulate);
}
