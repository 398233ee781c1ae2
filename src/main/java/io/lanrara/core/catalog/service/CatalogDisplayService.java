package io.lanrara.core.catalog.service;

import io.lanrara.core.catalog.service.dto.ProductDTO;
import io.lanrara.core.catalog.service.dto.ProductDetailDTO;
import io.lanrara.core.catalog.service.dto.ProductOptionDTO;
import io.lanrara.core.catalog.service.dto.ProductOptionValueDTO;
import io.lanrara.core.catalog.service.dto.SkuDTO;
import io.lanrara.core.catalog.service.dto.SkuInventoryDTO;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.dalnovan.common.media.domain.Media;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.order.service.type.FulfillmentType;

/**
 * The product views that storefront templates show.
 */
public interface CatalogDisplayService {

    /** The product's category whose URL the request's referer names, else its default category. */
    Category getProperCategory(HttpServletRequest request, Product product);

    /** The product's detail; a failure comes back as the detail's error. */
    ProductDetailDTO getProductResult(Category properCategory, Product product, boolean includeInventory, boolean bundleItem);

    /** The product's card, null for no product. */
    ProductDTO getProductDTO(Product product, Long categoryId, boolean includeInventory);

    /**
     * Media for the product's SKUs, by key.
     */
    Map<String, Media> getSkuMediaMap(Product product);

    /**
     * Sellable SKUs only, without the location and fulfillment arguments of the longer form.
     */
    List<SkuDTO> getSellableSkusByProduct(Product product);

    /**
     * SKUs with one total quantity. locationId and fulfillmentType go to the stock lookup when
     * includeInventory is set.
     */
    SkuInventoryDTO getSkusByProduct(Product product, boolean includeInventory, Long locationId, FulfillmentType fulfillmentType);

    List<SkuDTO> getSellableSkusByProduct(Product product, boolean includeInventory, Long locationId, FulfillmentType fulfillmentType);

    /** The product's options, each with the values its SKUs carry. */
    List<ProductOptionDTO> getProductOptionDTOsByProduct(Product product);

    /**
     * Only the values of one option, as the product's SKUs carry them.
     */
    List<ProductOptionValueDTO> getProductOptionValueDTOsByProduct(Product product, Long productOptionId);

    /**
     * The values that the given SKUs carry for one option.
     */
    List<ProductOptionValueDTO> getProductOptionValueDTOsBySku(List<Long> skuIds, Long productOptionId);

    /**
     * Like the single-option form, but for several options at once.
     */
    List<ProductOptionValueDTO> getProductOptionValueDTOsBySku(List<Long> skuIds, List<Long> productOptionIds);

    /** The SKU's option values as JSON, null for a SKU without any. */
    String getSkuOptionValue(Sku sku);
}
