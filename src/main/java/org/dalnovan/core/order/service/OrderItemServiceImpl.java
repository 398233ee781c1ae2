/*
 * Finds the SKU of an order item. Only a DiscreteOrderItem carries one, so any other kind of item,
 * or null, gives null.
 */
package org.dalnovan.core.order.service;

import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.order.domain.DiscreteOrderItem;
import org.dalnovan.core.order.domain.OrderItem;
import org.springframework.stereotype.Service;

@Service("blOrderItemService")
public class OrderItemServiceImpl implements OrderItemService {

    @Override
    public Sku getValidSkuFromOrderItem(OrderItem orderItem) {
        return orderItem instanceof DiscreteOrderItem ? ((DiscreteOrderItem) orderItem).getSku() : null;
    }
}
