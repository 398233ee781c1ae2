package org.dalnovan.core.order.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;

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

    /**
     * The full quantity, including any part that was later cancelled, returned or exchanged.
     */
    int getQuantity();

    void setQuantity(int quantity);

    /** The id of the item this one was copied from, if any. */
    Long getClonedId();

    void setClonedId(Long clonedId);

    /** The order item's price for this item's quantity. */
    Money getTotalItemAmount();

    List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetails();

    void setFulfillmentGroupItemDetails(List<FulfillmentGroupItemDetail> fulfillmentGroupItemDetails);

    /** The item amount less the item's own discounts, which the order items do not hold here. */
    default Money getTotalItemTaxableAmount() {
        return getTotalItemAmount();
    }

    /**
     * True only for items made by copying, which set the source id.
     */
    default boolean isCloned() {
        return getClonedId() != null;
    }

    /** The quantity not cancelled, returned or exchanged. */
    default int getRemainQuantity() {
        FulfillmentGroupItemDetailType[] claimed = {FulfillmentGroupItemDetailType.CANCELLED,
                FulfillmentGroupItemDetailType.RETURNED, FulfillmentGroupItemDetailType.EXCHANGED};
        // Details of other types do not reduce the quantity. A quantity of 5 with 1 cancelled and
        // 2 returned leaves 2.
        return getQuantity() - getFulfillmentGroupItemDetails().stream()
                .filter(detail -> EnumTypeUtil.contains(detail.getFulfillmentGroupItemDetailType(), claimed))
                .mapToInt(FulfillmentGroupItemDetail::getQuantity).sum();
    }
}
