package io.lanrara.core.statistic.service;

import org.dalnovan.profile.core.domain.Customer;

/**
 * Keeps a customer's accumulated order figures in step with their orders.
 */
public interface AccumulatedOrderService {

    /**
     * Recalculates and stores the customer's accumulated order figures when its order data
     * changed; unless forced, a customer without checkout orders is only stamped. A guest is
     * returned unchanged.
     */
    Customer calculateAccumulatedOrders(Customer customer, boolean forced);
}
