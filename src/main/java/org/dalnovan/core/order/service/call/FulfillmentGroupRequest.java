/*
 * Carries the inputs for adding a fulfillment group to an order: the order, how the group is
 * delivered, where, with which option, and the item requests to place in it.
 */
package org.dalnovan.core.order.service.call;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.address.domain.Address;
import org.dalnovan.core.order.domain.FulfillmentOption;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.type.FulfillmentType;

/**
 * A fulfillment group to add to an order, with its items.
 */
@Getter
@Setter
public class FulfillmentGroupRequest {

    protected Order order;
    protected FulfillmentType fulfillmentType;
    protected Address address;
    protected FulfillmentOption fulfillmentOption;
    /**
     * Starts as an empty mutable list, so callers can add item requests without setting it first;
     * each entry names its own order item and quantity.
     */
    protected List<FulfillmentGroupItemRequest> fulfillmentGroupItemRequests = new ArrayList<>();
}
