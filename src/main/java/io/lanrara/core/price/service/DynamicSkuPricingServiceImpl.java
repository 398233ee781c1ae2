/*
 * Resolves the retail and sale prices of a SKU for the pricing framework. When the SKU is
 * discountable and the considerations map holds an "AVAILABLE_DYNAMIC_PRICES" list, each entry is
 * turned into a context by dynamicPriceContextService in list order, and the first context whose
 * result has prices wins. Otherwise the SKU's own prices are used, with any missing ones borrowed
 * from the product's default SKU. Bundle items and option adjustments only wrap the values they
 * are given.
 */
package io.lanrara.core.price.service;

import io.lanrara.core.catalog.service.exception.CatalogServiceException;
import io.lanrara.core.price.service.dto.DynamicPriceContext;
import io.lanrara.core.price.service.dto.DynamicPriceDTO;
import io.lanrara.core.price.service.dto.DynamicSkuPrices;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.catalog.domain.ProductOptionValueImpl;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.catalog.domain.SkuBundleItem;
import org.dalnovan.core.catalog.domain.SkuImpl;
import org.dalnovan.core.catalog.service.dynamic.DefaultDynamicSkuPricingInvocationHandler;
import org.dalnovan.core.catalog.service.dynamic.DynamicSkuPricingService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

@Service("rcmDynamicSkuPricingService")
public class DynamicSkuPricingServiceImpl implements DynamicSkuPricingService {
    private static final Logger log = LoggerFactory.getLogger(DynamicSkuPricingServiceImpl.class);

    @Resource(name = "rcmDynamicPriceContextService")
    protected DynamicPriceContextService dynamicPriceContextService;

    /**
     * All three conditions must hold; a key mapped to null still passes, and the loop's
     * emptyIfNull then falls through to the default prices.
     */
    protected boolean shouldProcess(boolean discountable, HashMap skuPricingConsiderations) {
        return discountable && skuPricingConsiderations != null && skuPricingConsiderations.containsKey("AVAILABLE_DYNAMIC_PRICES");
    }

    protected List<DynamicPriceDTO> getDynamicPriceFromContext(HashMap skuPricingConsiderations) {
        // Cast without checking the element type, so a wrong element type fails later, in the loop
        // in getSkuPrices.
        return (List<DynamicPriceDTO>) skuPricingConsiderations.get("AVAILABLE_DYNAMIC_PRICES");
    }

    @Override
    public DynamicSkuPrices getSkuPrices(Sku sku, HashMap skuPricingConsiderations) {
        if (shouldProcess(sku.isDiscountable(), skuPricingConsiderations)) {
            for (final DynamicPriceDTO dynamicPrice : CollectionUtils.emptyIfNull(getDynamicPriceFromContext(skuPricingConsiderations))) {
                final DynamicPriceContext context = dynamicPriceContextService.getDynamicPriceContext(dynamicPrice, sku, skuPricingConsiderations);
                // Later dynamic prices are never evaluated once one yields prices, so list order
                // decides which price applies.
                if( context.getResult().hasPrices() ) {
                    return context.getResult().getPrices();
                }
            }
        }
        // Reached when dynamic pricing is skipped, the list is empty, or no context produced
        // prices.
        try {
            return getDefaultSkuPrices(sku);
        }
        catch (CatalogServiceException e) {
            // A CatalogServiceException is not propagated; the caller gets an empty
            // DynamicSkuPrices with no prices set.
            log.warn("Sku " + sku.getId() + " has no prices.");
            return new DynamicSkuPrices();
        }
    }

    /**
     * The considerations map is ignored, and only the bundle item's sale price is filled.
     */
    @Override
    public DynamicSkuPrices getSkuBundleItemPrice(SkuBundleItem skuBundleItem, HashMap skuPricingConsiderations) {
        //TODO dynamicPrice 처리는 추후
        return getDefaultSkuBundleItemPrice(skuBundleItem);
    }

    /**
     * The option value and considerations are unused, and the adjustment is passed through
     * unchanged.
     */
    @Override
    public DynamicSkuPrices getPriceAdjustment(ProductOptionValueImpl productOptionValueImpl, Money priceAdjustment, HashMap skuPricingConsiderationContext) {
        //TODO dynamicPrice 처리는 추후
        return getDefaultPriceAdjustment(priceAdjustment);
    }

    private DynamicSkuPrices getDefaultSkuPrices(Sku sku) throws CatalogServiceException {
        DynamicSkuPrices prices = new DynamicSkuPrices();
        Money retailPrice = sku.getRetailPrice();
        Money salePrice = sku.getSalePrice();
        if (retailPrice == null || salePrice == null) {
            Sku defaultSku = sku.getProduct().getDefaultSku();
            // The id check stops a default SKU from looking up itself, which would return the same
            // missing values.
            if (!defaultSku.getId().equals(sku.getId())) {
                DefaultDynamicSkuPricingInvocationHandler handler = new DefaultDynamicSkuPricingInvocationHandler(defaultSku);
                // The default SKU's prices are read through a Sku proxy over SkuImpl's interfaces,
                // whose calls go to the invocation handler built on the default SKU.
                Sku proxy = (Sku) Proxy.newProxyInstance(SkuImpl.class.getClassLoader(),
                        ClassUtils.getAllInterfacesForClass(SkuImpl.class), handler);

                // Only missing values are replaced: with retail 10000 and sale null, retail stays
                // 10000 and sale comes from the default SKU.
                retailPrice = retailPrice == null ? proxy.getRetailPrice() : retailPrice;
                salePrice = salePrice == null ? proxy.getSalePrice() : salePrice;
            }
        }

        // A SKU with no sale price reports its retail price as the sale price; both stay null if
        // the default SKU lacks them too.
        if (salePrice == null) {
            salePrice = retailPrice;
        }

        prices.setRetailPrice(retailPrice);
        prices.setSalePrice(salePrice);
        prices.setPriceAdjustment(sku.getProductOptionValueAdjustments());
        // On this default path no dynamic price changed the sale price, so the previous sale price
        // equals the final one.
        prices.setPreviousSalePrice(salePrice);

        return prices;

    }

    private DynamicSkuPrices getDefaultSkuBundleItemPrice(SkuBundleItem skuBundleItem) {
        DynamicSkuPrices prices = new DynamicSkuPrices();
        prices.setSalePrice(skuBundleItem.getSalePrice());
        return prices;
    }

    private DynamicSkuPrices getDefaultPriceAdjustment(Money priceAdjustment) {
        DynamicSkuPrices prices = new DynamicSkuPrices();
        prices.setPriceAdjustment(priceAdjustment);
        return prices;
    }
}
