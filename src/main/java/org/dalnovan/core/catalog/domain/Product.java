package org.dalnovan.core.catalog.domain;

import io.lanrara.common.jpa.domain.template.AvailableDatetime;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A product of the catalog, sold through its default SKU or its additional SKUs.
 */
public interface Product extends AvailableDatetime, Serializable {

    Long getId();

    String getName();

    String getUrl();

    String getDescription();

    /** The product's default category. */
    Category getCategory();

    /**
     * Every category listing of the product, one xref each. Kept apart from the single default
     * category.
     */
    List<CategoryProductXref> getAllParentCategoryXrefs();

    /**
     * Attribute name to value.
     */
    Map<String, String> getProductAttributeValues();

    Sku getDefaultSku();

    /** The product's SKUs other than the default one. */
    List<Sku> getAdditionalSkus();

    /** The active additional SKUs, or the default SKU where there are no additional ones. */
    List<Sku> getAllSellableSkus();

    /**
     * Boxed, so it may be null; a new ProductImpl starts at false.
     */
    Boolean getCanSellWithoutOptions();

    /** Active and inside its availability window. */
    boolean isAvailable();

    /** The model name or number the maker gives the product. */
    String getModel();
}
