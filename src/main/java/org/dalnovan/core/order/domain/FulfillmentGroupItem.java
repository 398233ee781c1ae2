package org.dalnovan.core.order.domain;

import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;

import java.io.Serializable;
import java.util.List;

import org.dalnovan.common.money.Money;

/**
 * A quantity of an order item in a fulfillment group, split into details by status.
 */
public interface FulfillmentGroupItem extends Serializable {

    Long getId();

    FulfillmentGroup getFulfillmentGroup();

    void setFulfillmentGroup(FulfillmentGroup fulfillmentGroup);

    OrderItem getOrderItem();

    void setOrderItem(OrderItem orderItem);

    int getQuantity();

    void setQuantity(int quantity);

    /** The id of the item this one was copied from, if any. */
    Long getClonedId();

    void setClonedId(Long clonedId);

    /** The order item's price for this item's quantity. */
    Money getTotalItemAmount();

    List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetails();

    void setFulfillmentGroupItemDetails(List<FulfillmentGroupItemDetail> fulfillmentGroupItemDetails);
}
