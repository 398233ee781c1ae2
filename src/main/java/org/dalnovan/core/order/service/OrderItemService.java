package org.dalnovan.core.order.service;

import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.order.domain.OrderItem;

/**
 * OrderServiceImpl uses it to match items to SKUs and to pass SKUs into reward calculation.
 */
public interface OrderItemService {

    /** The SKU the item was ordered for; null for an item of no SKU. */
    Sku getValidSkuFromOrderItem(OrderItem orderItem);
}
