package io.lanrara.core.order.service;

/**
 * Works out the best price a customer can get for a product.
 */
public interface ProductOptimumPriceService {

    /** Whether product prices are worked out with the customer's offers. */
    boolean useCalculateOptimumPrice();
}
