/*
 * Declares four order kinds, PLACED, CANCEL, RETURN and EXCHANGE, as shared constants. Each is
 * built through the EnumType constructor from an order number, a type code equal to the constant's
 * name, a friendly name, a description and a message key.
 */
package io.lanrara.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The kinds of order an order inquiry can be about.
 */
public class OrderType extends EnumType<OrderType> {

    public static final OrderType PLACED = new OrderType(1, "PLACED", "Placed", "주문", "global.type.order.type.placed");
    public static final OrderType CANCEL = new OrderType(2, "CANCEL", "Cancel", "취소", "global.type.order.type.cancel");
    public static final OrderType RETURN = new OrderType(3, "RETURN", "Return", "반품", "global.type.order.type.return");
    public static final OrderType EXCHANGE = new OrderType(4, "EXCHANGE", "Exchange", "교환", "global.type.order.type.exchange");

    /**
     * The constructor is public, so further kinds can be declared outside this class with the same
     * five arguments.
     */
    public OrderType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
