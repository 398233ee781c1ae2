package org.dalnovan.core.order.service.call;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;

/**
 * An order item quantity to add to a fulfillment group; without a group, to the order's first
 * shippable one.
 */
@Getter
@Setter
public class FulfillmentGroupItemRequest {

    protected Order order;
    protected FulfillmentGroup fulfillmentGroup;
    protected OrderItem orderItem;
    /**
     * A primitive, so a quantity never set reads as zero, not null.
     */
    protected int quantity;
}
