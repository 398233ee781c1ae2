package org.dalnovan.core.catalog.domain;

import java.util.List;

/**
 * A product sold as a set of other products' SKUs.
 */
public interface ProductBundle extends Product {

    /**
     * The items in id order, each a SKU with its quantity.
     */
    List<SkuBundleItem> getSkuBundleItems();
}
