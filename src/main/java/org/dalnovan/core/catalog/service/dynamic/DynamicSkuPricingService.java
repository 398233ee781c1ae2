/*
 * Declares the pricing hooks for a SKU, a bundle item and a product option value's price
 * adjustment. Each hook takes the request's pricing considerations as a raw map and answers with a
 * DynamicSkuPrices result.
 */
package org.dalnovan.core.catalog.service.dynamic;

import io.lanrara.core.price.service.dto.DynamicSkuPrices;

import java.util.HashMap;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.catalog.domain.ProductOptionValueImpl;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.catalog.domain.SkuBundleItem;

/**
 * Prices SKUs under the pricing considerations of the current request.
 */
public interface DynamicSkuPricingService {

    DynamicSkuPrices getSkuPrices(Sku sku, HashMap skuPricingConsiderations);

    DynamicSkuPrices getSkuBundleItemPrice(SkuBundleItem skuBundleItem, HashMap skuPricingConsiderations);

    /**
     * The adjustment amount is passed next to the option value it belongs to.
     */
    DynamicSkuPrices getPriceAdjustment(ProductOptionValueImpl productOptionValueImpl, Money priceAdjustment, HashMap skuPricingConsiderationContext);
}
