package io.lanrara.core.price.service;

import io.lanrara.core.price.service.dto.DynamicPriceContext;
import io.lanrara.core.price.service.dto.DynamicPriceDTO;

import java.util.HashMap;

import org.dalnovan.core.catalog.domain.Sku;

/**
 * Works out which dynamic prices apply, and what they make of a SKU's prices.
 */
public interface DynamicPriceContextService {

    /** The key of the available dynamic prices in the pricing considerations. */
    String AVAILABLE_DYNAMIC_PRICES = "AVAILABLE_DYNAMIC_PRICES";

    /**
     * The SKU's prices under the dynamic price, from the price's modifiers whose PRODUCT rule
     * matches the SKU; the result has no prices when none matches.
     */
    DynamicPriceContext getDynamicPriceContext(DynamicPriceDTO dynamicPrice, Sku sku, HashMap skuPricingConsiderations);

    /**
     * The pricing considerations of the current request: under AVAILABLE_DYNAMIC_PRICES, the
     * active dynamic prices whose rules match, in priority order.
     */
    HashMap getSkuPricingConsiderations();
}
