package org.dalnovan.core.order.domain;

import org.dalnovan.core.catalog.domain.Sku;

/**
 * An order item for one SKU.
 */
public interface DiscreteOrderItem extends OrderItem {

    Sku getSku();

    /**
     * Also sets the item's name from the SKU's name, so the SKU must not be null.
     */
    void setSku(Sku sku);

    /** Takes the SKU's current prices; returns whether a price changed. */
    boolean updateSaleAndRetailPrices();
}
