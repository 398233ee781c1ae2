/*
 * Declares the persistence operations for fulfillment group item details: making new detail and
 * detail-payment instances, saving a detail, and loading details by claim id, by order and detail
 * type, or by owning item. The service layer uses these, and the repository implementation builds
 * Criteria queries for the lookups.
 */
package io.lanrara.core.fulfillment.dao;

import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetailPayment;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;

import java.util.List;

import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;

public interface FulfillmentGroupItemDetailDao {

    FulfillmentGroupItemDetail createFulfillmentGroupItemDetail();

    FulfillmentGroupItemDetail save(FulfillmentGroupItemDetail fulfillmentItemDetail);

    List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetailsByClaimId(Long claimId);

    /**
     * In the shown implementation, a null order adds no order filter, but type must always be
     * given.
     */
    List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetails(Order order, FulfillmentGroupItemDetailType type);

    FulfillmentGroupItemDetailPayment createFulfillmentGroupItemDetailPayment();

    /**
     * @param   targetItem
     *          조회대상 item
     * @return  해당하는 item에 속하는 detail객체 중 ARCHIVED 타입을 제외한 전부
     * */
    List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetailFromFgitem(FulfillmentGroupItem targetItem);
}
