/*
 * Product card for templates, filled from a product and its default SKU, then extended through
 * chained with* calls that return the subclass type via self(). Prices are set only through
 * resetPrices, and addBundleProduct keeps one card per product id.
 */
package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.Getter;

import org.dalnovan.common.media.domain.Media;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.Sku;

/**
 * A product card for templates; the with* methods return the DTO's own type {@code T}.
 */
@Getter
public class ProductDTO<T extends ProductDTO> implements Serializable {

    protected Long productId;
    protected String name;
    protected String url;
    protected String description;
    protected boolean available;
    protected Long categoryId;
    protected Money retailPrice;
    protected Money salePrice;
    protected Map<String, Media> skuMedia = new HashMap<>();
    protected Map<String, String> attributes = new HashMap<>();
    protected List<ProductOptionDTO> productOptions = new ArrayList<>();
    protected List<SkuDTO> skus = new ArrayList<>();
    protected List<ProductDTO> bundleProducts = new ArrayList<>();

    /**
     * Leaves every field but the collection defaults unset, for subclasses such as an error-only
     * detail.
     */
    protected ProductDTO() {
    }

    public ProductDTO(Product product) {
        this.productId = product.getId();
        this.name = product.getName();
        this.url = product.getUrl();
        this.description = product.getDescription();
        this.available = product.isAvailable();
        // A product without a default SKU leaves both prices null.
        resetPrices(product.getDefaultSku());
    }

    /**
     * Unchecked cast to T; it holds when a subclass names itself as T, as the detail DTO does.
     */
    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T withCategoryId(Long categoryId) {
        this.categoryId = categoryId;
        return self();
    }

    /**
     * Stores the given map as is, replacing the empty default; a null argument makes the field
     * null.
     */
    public T withSkuMedia(Map<String, Media> skuMedia) {
        this.skuMedia = skuMedia;
        return self();
    }

    /** Keeps a copy, so the DTO holds no entity state. */
    public T withAttributes(Map<String, String> attributes) {
        this.attributes = new HashMap<>(attributes);
        return self();
    }

    public T withProductOptions(List<ProductOptionDTO> productOptions) {
        this.productOptions = productOptions;
        return self();
    }

    public T withSkus(List<SkuDTO> skus) {
        this.skus = skus;
        return self();
    }

    /** Takes the prices of the SKU, the default one of the product. */
    public void resetPrices(Sku sku) {
        // A null SKU keeps the current prices instead of clearing them.
        if (sku != null) {
            this.retailPrice = sku.getRetailPrice();
            this.salePrice = sku.getSalePrice();
        }
    }

    /** Adds a bundle member, in place of an earlier card of the same product. */
    public void addBundleProduct(ProductDTO product) {
        // Replaces by product id, so adding cards for ids 7, 9 and then 7 again leaves 9 followed
        // by the newer 7.
        bundleProducts.removeIf(bundleProduct -> Objects.equals(bundleProduct.getProductId(), product.getProductId()));
        bundleProducts.add(product);
    }
}
