package io.lanrara.core.inventory.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Why the stock of a fulfillment group moves to another location.
 */
public class InventoryTransferCauseType extends EnumType<InventoryTransferCauseType> {

    /**
     * Takes the order, type string, display name, description and message key that EnumType keeps.
     */
    public InventoryTransferCauseType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
