/*
 * Defines the two fixed ways a SKU's stock is kept, each with an order, a type code, a friendly
 * name, a description and a message key.
 */
package org.dalnovan.core.inventory.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * How the stock of a SKU is kept.
 */
public class InventoryType extends EnumType<InventoryType> {

    /**
     * The inventory service assigns this type when a SKU's stored quantity is positive.
     */
    public static final InventoryType CHECK_QUANTITY = new InventoryType(1, "CHECK_QUANTITY", "Check quantity", "재고 수량 확인", "global.type.inventory.type.check.quantity");
    /**
     * The inventory service assigns this type when a SKU's stored quantity is zero or negative.
     */
    public static final InventoryType UNAVAILABLE = new InventoryType(2, "UNAVAILABLE", "Unavailable", "재고 없음", "global.type.inventory.type.unavailable");

    public InventoryType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
