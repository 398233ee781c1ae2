/*
 * Defines the two ways a fulfillment group can reach the customer, shipping and store pickup, as
 * constants of a library enum type.
 */
package org.dalnovan.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * How a fulfillment group reaches the customer.
 */
public class FulfillmentType extends EnumType<FulfillmentType> {

    /**
     * PHYSICAL_SHIP has order 1 and PHYSICAL_PICKUP has order 2; the second argument is each one's
     * type code.
     */
    public static final FulfillmentType PHYSICAL_SHIP = new FulfillmentType(1, "PHYSICAL_SHIP", "Shipping", "배송", "global.type.fulfillment.type.physical.ship");
    public static final FulfillmentType PHYSICAL_PICKUP = new FulfillmentType(2, "PHYSICAL_PICKUP", "Pickup", "매장 픽업", "global.type.fulfillment.type.physical.pickup");

    public FulfillmentType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
