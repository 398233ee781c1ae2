package io.lanrara.core.order.service;

import io.lanrara.core.order.service.dto.cart.OptimumPriceDTO;
import io.lanrara.core.price.service.dto.DynamicSkuPrices;

import org.dalnovan.profile.core.domain.Customer;

/**
 * Works out the best price a customer can get for a product.
 */
public interface ProductOptimumPriceService {

    /** Whether product prices are worked out with the customer's offers. */
    boolean useCalculateOptimumPrice();

    /**
     * The SKU's price after its dynamic price and, for a signed-in customer, the offers that
     * apply to one unit of it; null when it cannot be worked out.
     */
    OptimumPriceDTO calculateOptimumPrice(Customer customer, Long productId, Long skuId, DynamicSkuPrices priceData);
}
