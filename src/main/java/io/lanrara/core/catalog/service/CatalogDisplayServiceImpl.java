/*
 * Builds the product-page data for the storefront: the category chosen from the HTTP referer, a
 * detail DTO with SKUs, stock, bundle members, related products and a wishlist flag, and a lighter
 * product DTO. It reads catalog data through the catalog service, stock through the inventory
 * service, related products through the related-products service and the named cart through the
 * cart service. All cached values go into one local cache looked up by name on every access, with
 * key prefixes keeping referer paths, category ids, product DTOs and SKU lists apart. SKU lists
 * are cached only for anonymous visitors, and inventory is set on copies so the shared list stays
 * free of request stock. Bundles recurse into their member products for both DTO types.
 */
package io.lanrara.core.catalog.service;

import com.fasterxml.jackson.core.JsonProcessingException;

import io.lanrara.common.cache.LocalCacheManager;
import io.lanrara.common.cache.service.ContextualCacheService;
import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.util.JsonUtil;
import io.lanrara.common.util.MapUtil;
import io.lanrara.common.util.StringUtil;
import io.lanrara.core.catalog.service.dto.FeaturedProductDTO;
import io.lanrara.core.catalog.service.dto.ProductDTO;
import io.lanrara.core.catalog.service.dto.ProductDetailDTO;
import io.lanrara.core.catalog.service.dto.ProductOptionDTO;
import io.lanrara.core.catalog.service.dto.ProductOptionValueDTO;
import io.lanrara.core.catalog.service.dto.SkuDTO;
import io.lanrara.core.catalog.service.dto.SkuInventoryDTO;
import io.lanrara.core.catalog.service.exception.CatalogServiceException;
import io.lanrara.core.catalog.service.type.CatalogServiceErrorType;
import io.lanrara.core.inventory.domain.dto.InventoryItem;
import io.lanrara.core.inventory.domain.dto.RequestInventoryDTO;
import io.lanrara.core.order.service.CartService;
import io.lanrara.core.order.service.dto.cart.CartDTO;
import io.lanrara.core.workflow.state.InventoryActivityState;
import io.lanrara.profile.core.service.CustomerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.cache.Cache;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.media.domain.Media;
import org.dalnovan.common.media.domain.MediaDto;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.CategoryProductXref;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.ProductBundle;
import org.dalnovan.core.catalog.domain.ProductOptionValue;
import org.dalnovan.core.catalog.domain.RelatedProductDTO;
import org.dalnovan.core.catalog.domain.RelatedProductType;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.catalog.domain.SkuBundleItem;
import org.dalnovan.core.catalog.domain.SkuMediaXref;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.core.catalog.service.RelatedProductsService;
import org.dalnovan.core.inventory.service.ContextualInventoryService;
import org.dalnovan.core.inventory.service.type.InventoryType;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;

@Service("rcmCatalogDisplayService")
public class CatalogDisplayServiceImpl implements CatalogDisplayService, ContextualCacheService<Long, Object> {

    /**
     * Separator passed with the prefix, product id and referer when building category cache keys.
     */
    private static final String SPLIT_CODE = "---";

    /**
     * Context-map key whose value is the prefix that getCacheKey puts before the entity id.
     */
    private static final String CACHE_TYPE = "CACHE_TYPE";
    /**
     * Each prefix marks one kind of entry, because all of them share the single cache returned by
     * getCache.
     */
    private static final String PRODUCT_DTO_CACHE_PREFIX = "PRODUCT_DTO_";
    private static final String REFERER_CACHE_PREFIX = "REFERER_";
    private static final String CATEGORY_CACHE_PREFIX = "CATEGORY_";
    private static final String SKU_OPTIONS_CACHE_PREFIX = "SKU_OPTIONS_";

    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    @Resource(name = "blRelatedProductsService")
    protected RelatedProductsService relatedProductsService;

    @Resource(name = "blInventoryService")
    protected ContextualInventoryService inventoryService;

    @Resource(name = "rcmCartService")
    protected CartService cartService;

    @Resource(name = "rcmLocalCacheManager")
    protected LocalCacheManager cacheManager;

    /**
     * @see CatalogDisplayService#getProperCategory(HttpServletRequest, Product)
     */
    @Override
    public Category getProperCategory(HttpServletRequest request, Product product) {
        // Gives the referer path with the context path removed, or null when there is no usable
        // same-server referer.
        String refererUrl = getRefererURLWithoutContext(request);

        // Without a usable referer, the product's default category is the only choice.
        if (StringUtils.isBlank(refererUrl)) {
            return product.getCategory();
        }

        // 현재 상품의 카테고리를 캐싱 한다.
        final String cacheKey = getProperCategoryCacheKey(refererUrl, product);

        // 캐싱 해놓은 카테고리 중에 적합한 카테고리를 리턴 한다.
        if (getCache().containsKey(cacheKey)) {
            // The cached id is checked against the product's current parent links, so a link that
            // no longer exists falls through to the default category and is not searched for
            // again.
            Long categoryId = (Long) getCache().get(cacheKey);

            // 설정한 상품의 카테고리가 맞는지 확인 한다.
            for (CategoryProductXref xref : product.getAllParentCategoryXrefs()) {
                if (xref.getCategory().getId().equals(categoryId)) {
                    return xref.getCategory();
                }
            }
        } else {
            // 캐싱 해놓은 카테고리에 없다면 상품의 카테고리 중 적절한 카테고리를 찾아 재설정 한다.
            for (CategoryProductXref xref : product.getAllParentCategoryXrefs()) {
                // The first parent category whose URL equals the referer path wins, and its id is
                // cached for the next request with the same product and referer.
                if (StringUtils.equals(xref.getCategory().getUrl(), refererUrl)) {
                    Category category = xref.getCategory();
                    getCache().put(cacheKey, category.getId());
                    return category;
                }
            }
        }
        return product.getCategory();
    }

    protected String getProperCategoryCacheKey(String refererUrl, Product product) {
        // The key contains both the product id and the referer path, so the same referer gives a
        // separate entry for each product.
        return StringUtil.mergeWithSplitCode(SPLIT_CODE, CATEGORY_CACHE_PREFIX, product.getId().toString(), refererUrl);
    }

    /**
     * @see CatalogDisplayService#getProductResult(Category, Product, boolean, boolean)
     */
    @Override
    public ProductDetailDTO getProductResult(Category properCategory, Product product, boolean includeInventory, boolean bundleItem) {
        // Every failure, including the NO_PRODUCT error below, is turned into an error DTO, so
        // callers never get an exception from this method.
        try {
            if (product == null) {
                throw new CatalogServiceException(CatalogServiceErrorType.NO_PRODUCT);
            }

            // 카테고리가 전달되지 않은 경우 상품의 기본 카테고리를 사용한다.
            if (properCategory == null) {
                properCategory = product.getCategory();
            }

            // 상품 상세 정보 준비
            ProductDetailDTO result = new ProductDetailDTO(properCategory, product)
                    .withSkuMedia(this.getSkuMediaMap(product))
                    .withAttributes(product.getProductAttributeValues());
            // A bundle's stock comes from its members; any other product sums the stock of its own
            // sellable SKUs.
            if (product instanceof ProductBundle) {
                // 번들 상품에 포함된 상품 정보를 추가한다.
                addProductBundleItems(properCategory, (ProductBundle) product, includeInventory, result);
            } else {
                SkuInventoryDTO inventory = this.getSkusByProduct(product, includeInventory, null, null);
                result.withProductOptions(this.getProductOptionDTOsByProduct(product))
                        .withSkus(inventory.getSkus())
                        .withTotalQuantity(inventory.getTotalQuantity());
            }
            // bundleItem is true on the recursive calls for bundle members, so related products
            // are gathered only for the top-level product.
            if (!bundleItem) {
                // 설정된 관련 상품 정보 추가 한다.
                result.addFeaturedProducts(RelatedProductType.FEATURED, this.getFeaturedProductDTOS(RelatedProductType.FEATURED, properCategory, product));
                result.addFeaturedProducts(RelatedProductType.CROSS_SALE, this.getFeaturedProductDTOS(RelatedProductType.CROSS_SALE, properCategory, product));
                result.addFeaturedProducts(RelatedProductType.UP_SALE, this.getFeaturedProductDTOS(RelatedProductType.UP_SALE, properCategory, product));
            }
            // Without inventory the SKU total stays 0 in the non-bundle path, so the cart flag is
            // turned off there as well.
            if (result.getTotalQuantity() == 0) {
                // 상품의 수량이 0인 경우 장바구니에 상품을 담을 수 없도록 flag 설정 한다.
                result.setAbleAddCart(false);
            }
            // Only registered customers have a named cart to check; the cart is fetched with a
            // null name.
            if (CustomerUtil.isCustomerRegistered()) {
                Customer customer = CustomerUtil.getCustomer();
                CartDTO namedCart = cartService.getNamedCartDTO(customer, null);
                // 위시리스트(named cart)에 이미 같은 상품이 있는지 확인한다.
                result.setWishlistAdded(namedCart != null && namedCart.isAddedProduct(product.getId()));
            }
            return result;
        } catch (Exception e) {
            return new ProductDetailDTO(new ErrorDTO(e));
        }
    }

    /**
     * Asks for cumulative results of one relation type, with a null category id when no category
     * is known.
     */
    protected List<FeaturedProductDTO> getFeaturedProductDTOS(RelatedProductType relatedProductType, Category properCategory, Product product) {
        RelatedProductDTO relatedProductDTO = new RelatedProductDTO();
        relatedProductDTO.setProductId(product.getId());
        relatedProductDTO.setCategoryId(properCategory == null ? null : properCategory.getId());
        relatedProductDTO.setCumulativeResults(true);
        relatedProductDTO.setType(relatedProductType);
        return relatedProductsService.getPromotableProducts(relatedProductDTO);
    }

    /**
     * Recurses into each member product and keeps the smallest number of complete bundles its
     * stock allows. For example, member stock 10 with a bundle quantity of 3 gives 10 / 3 = 3 by
     * integer division. Members whose default SKU maps to no product are left out of both the list
     * and the count. Without inventory the total stays null.
     */
    protected void addProductBundleItems(Category properCategory, ProductBundle product, boolean includeInventory, ProductDetailDTO result) {
        List<SkuBundleItem> bundleItems = product.getSkuBundleItems();
        Integer maxAvailableQuantity = null;
        for (SkuBundleItem item : bundleItems) {
            Sku bundleDefaultSku = item.getSku();
            Product bundleItemProduct = catalogService.findProductByDefaultSku(bundleDefaultSku);
            if (bundleItemProduct != null) {
                ProductDetailDTO bundleItemDetailDTO = getProductResult(properCategory, bundleItemProduct, includeInventory, true);
                // 번들 상품에 포함된 상품의 재고 정보를 저장 한다.
                if (includeInventory && (maxAvailableQuantity == null || maxAvailableQuantity > 0)) {
                    int itemTotalQuantity = bundleItemDetailDTO.getTotalQuantity();
                    if (itemTotalQuantity == 0) {
                        maxAvailableQuantity = 0;
                    } else {
                        Integer bundleQuantity = item.getQuantity();
                        if (bundleQuantity != null && bundleQuantity > 1) {
                            itemTotalQuantity = itemTotalQuantity / bundleQuantity;
                        }
                        // The member with the fewest complete bundles decides the result. For
                        // example, members yielding 5 then 9 give 5.
                        maxAvailableQuantity = maxAvailableQuantity == null ? itemTotalQuantity : Math.min(maxAvailableQuantity, itemTotalQuantity);
                    }
                }
                result.addBundleProduct(bundleItemDetailDTO);
            }
        }
        // 전체 재고 수량을 저장 한다.
        result.setTotalQuantity(maxAvailableQuantity);
    }

    /**
     * Caches the stripped path under the full referer header, so each distinct referer is parsed
     * once; blank results are not cached.
     */
    public String getRefererURLWithoutContext(HttpServletRequest request) {

        if (request == null) return null; // http 요청 객체가 null 이면 referer URL 을 찾을 수 없음.

        String refererUrl = request.getHeader("referer");

        if (StringUtils.isBlank(refererUrl)) return null; // referer URL 이 없음.

        final String cacheKey = REFERER_CACHE_PREFIX + refererUrl;

        if (getCache().containsKey(cacheKey)) return (String) getCache().get(cacheKey); // 캐싱에 저장된 referer URL 이다.

        String refererUrlWithoutContext = getRefererUrl(request, refererUrl);

        if (StringUtils.isBlank(refererUrlWithoutContext)) return null; // 상품의 referer URL 이 없음

        getCache().put(cacheKey, refererUrlWithoutContext); // referer URL 캐싱

        return refererUrlWithoutContext;
    }

    private String getRefererUrl(HttpServletRequest request, String refererUrl) {
        final String serverName = request.getServerName();

        if (StringUtils.isBlank(refererUrl)) return null; // referer URL 이 없음.
        // This is a substring test, so a referer that only contains the server name anywhere in it
        // also passes.
        if (!StringUtils.contains(refererUrl, serverName)) return null; // refererURL 이 서버 URL 과 다르다.

        final String contextPath = request.getContextPath();

        // With context path "/ctx", a referer ending in "/ctx/a/b" gives "/a/b"; the last
        // occurrence of the context path is used.
        if (StringUtils.isNotBlank(contextPath) && StringUtils.contains(refererUrl, contextPath)) {
            return StringUtils.substringAfterLast(refererUrl, contextPath);
        } else {
            // Takes the text after the scheme and then after the first slash, so "host/a/b"
            // becomes "a/b" and then "/a/b"; a referer with no path becomes "/".
            String referer = StringUtils.substringAfter(StringUtils.substringAfter(refererUrl, "://"), "/");
            return referer.startsWith("/") ? referer : "/" + referer;
        }
    }

    /**
     * @see CatalogDisplayService#getProductDTO(Product, Long, boolean)
     */
    @Override
    public ProductDTO getProductDTO(Product product, Long categoryId, boolean includeInventory) {
        // A null product gives null here, unlike getProductResult, which returns an error DTO.
        if (product == null) return null;

        ProductDTO dto = null;
        // For product id 42 this gives the key "PRODUCT_DTO_42".
        final Map<String, String> context = getCacheContext(PRODUCT_DTO_CACHE_PREFIX);
        final String cacheKey = this.getCacheKey(product.getId(), context);

        // A cached DTO is reused only when no stock is asked for; with inventory, a new DTO is
        // always built.
        if (!includeInventory && contains(cacheKey)) {
            // 재고를 포함하지 않는 경우 캐시된 상품 정보를 사용한다.
            dto = (ProductDTO) get(product.getId(), context);
        }

        if (dto == null) {
            if (categoryId == null) {
                Category category = product.getCategory();
                categoryId = category == null ? null : category.getId();
            }

            // The category id falls back to the product's default category, and stays null if the
            // product has none.
            dto = new ProductDTO<>(product)
                    .withCategoryId(categoryId)
                    .withSkuMedia(this.getSkuMediaMap(product))
                    .withAttributes(product.getProductAttributeValues());
        } else {
            // A reused DTO gets its prices set again from the current default SKU before being
            // returned.
            dto.resetPrices(product.getDefaultSku());
        }

        if (product instanceof ProductBundle) {
            ProductBundle productBundle = (ProductBundle) product;
            List<SkuBundleItem> bundleItems = productBundle.getSkuBundleItems();
            for (SkuBundleItem item : bundleItems) {
                Sku bundleDefaultSku = item.getSku();
                Product bundleItemProduct = catalogService.findProductByDefaultSku(bundleDefaultSku);
                if (bundleItemProduct != null) {
                    // Each member is built with the same category id and inventory flag, and may
                    // be served from its own cache entry.
                    dto.addBundleProduct(getProductDTO(bundleItemProduct, categoryId, includeInventory));
                }
            }
        } else {
            dto.withProductOptions(this.getProductOptionDTOsByProduct(product));
            if (includeInventory) {
                // This path calls getSkusByProduct, which takes the SKU list from the shared
                // anonymous cache and sets inventory on copies of those objects.
                dto.withSkus(getSellableSkusByProduct(product, true, null, null));
            } else {
                dto.withSkus(getSellableSkusByProduct(product));
            }
        }
        // The DTO is stored under the product key on every call, replacing any earlier entry.
        this.put(cacheKey, dto);
        return dto;
    }


    /**
     * @see CatalogDisplayService#getSkuMediaMap(Product)
     */
    @Override
    public Map<String, Media> getSkuMediaMap(Product product) {
        // Entries are keyed by the link's key and wrap each media object in a MediaDto; an empty
        // or null list gives an empty map.
        List<SkuMediaXref> mediaList = catalogService.getSkuMediaMap(product);
        if (CollectionUtils.isEmpty(mediaList)) {
            return new HashMap<>();
        }
        Map<String, Media> result = new HashMap<>();
        for (SkuMediaXref xref : mediaList) {
            result.put(xref.getKey(), new MediaDto(xref.getMedia()));
        }
        return result;
    }

    /**
     * @see CatalogDisplayService#getSellableSkusByProduct(Product)
     */
    @Override
    public List<SkuDTO> getSellableSkusByProduct(Product product) {
        // For product id 42 the key is "SKU_OPTIONS_42". Logged-in customers neither read nor
        // write this entry, so they always get a freshly built list.
        final String cacheKey = SKU_OPTIONS_CACHE_PREFIX + product.getId();
        final boolean customerLoggedIn = CustomerUtil.isCustomerLoggedIn();

        if (!customerLoggedIn && getCache().containsKey(cacheKey)) {
            return (List<SkuDTO>) getCache().get(cacheKey);
        }

        List<Sku> skus = product.getAllSellableSkus();
        if (CollectionUtils.isEmpty(skus)) {
            return new ArrayList<>();
        }

        List<SkuDTO> dtoList = new ArrayList<>();
        for (Sku sku : CollectionUtils.emptyIfNull(skus)) {
            // Each SKU's selected options are the ids of its option values, in the order the SKU
            // returns them.
            List<Long> productOptionValueIds = sku.getProductOptionValues().stream().map(ProductOptionValue::getId).collect(Collectors.toList());
            // TODO product 와 sku 가 같은 경우에 product 에 대한 productOptionValue 매핑은 어떻게 해야 할 지 고민 필요..
            SkuDTO dto = new SkuDTO(sku);
            Long[] selectedOptions = new Long[productOptionValueIds.size()];
            dto.setSelectedOptions(productOptionValueIds.toArray(selectedOptions));
            dtoList.add(dto);
        }

        if (!customerLoggedIn) {
            getCache().put(cacheKey, dtoList);
        }

        return dtoList;
    }

    /**
     * @see CatalogDisplayService#getSkusByProduct(Product, boolean, Long, FulfillmentType)
     */
    @Override
    public SkuInventoryDTO getSkusByProduct(Product product,
                                            boolean includeInventory,
                                            Long locationId,
                                            FulfillmentType fulfillmentType) {
        // Without inventory the list is returned as-is and the total stays 0.
        List<SkuDTO> dtoList = this.getSellableSkusByProduct(product);
        int totalQuantity = 0;
        if (includeInventory) {
            // The list may be the shared cached one, so this request's stock goes on copies.
            dtoList = dtoList.stream().map(SerializationUtils::clone).collect(Collectors.toList());
            // 상품의 재고 수량 확보
            InventoryActivityState<Product> state = new InventoryActivityState<>("retrieve", product)
                    .fulfillmentType(fulfillmentType)
                    .locationId(locationId);

            // Each SKU is reloaded and queried on its own, so stock lookups grow with the number
            // of SKUs.
            for (SkuDTO dto : CollectionUtils.emptyIfNull(dtoList)) {
                final Long skuId = dto.getSkuId();
                final Sku sku = catalogService.findSkuById(skuId);
                RequestInventoryDTO inventoryDTO = null;
                Map<Sku, RequestInventoryDTO> inventories =
                        inventoryService.retrieveQuantitiesAvailable(CollectionUtil.list(sku), state);
                if (MapUtils.isNotEmpty(inventories)) {
                    inventoryDTO = inventories.get(sku);
                }
                // A SKU with no stock answer gets an UNAVAILABLE record with quantity 0, so it
                // adds nothing to the total.
                inventoryDTO = setEmptyRequestInventoryDTOIfNeeded(locationId, fulfillmentType, dto, skuId, inventoryDTO);
                totalQuantity += inventoryDTO.getTotalQuantity();

                // 마케팅 메시지 설정
                dto.setMarketingMessages(sku.getMarketingMessages());
                // 재고 상태 설정
                dto.setInventory(inventoryDTO);
            }
        }
        SkuInventoryDTO result = new SkuInventoryDTO();
        result.setSkus(dtoList);
        result.setTotalQuantity(totalQuantity);
        return result;
    }

    /**
     * @see CatalogDisplayService#getSellableSkusByProduct(Product, boolean, Long, FulfillmentType)
     */
    @Override
    public List<SkuDTO> getSellableSkusByProduct(Product product, boolean includeInventory, Long locationId, FulfillmentType fulfillmentType) {
        SkuInventoryDTO dto = getSkusByProduct(product, includeInventory, locationId, fulfillmentType);
        return dto.getSkus();
    }

    /**
     * Creates a placeholder only when inventoryDTO is null, attaching a zero-quantity item that
     * carries the location and fulfillment type; otherwise the argument is returned unchanged.
     */
    protected RequestInventoryDTO setEmptyRequestInventoryDTOIfNeeded(Long locationId, FulfillmentType fulfillmentType, SkuDTO dto, Long skuId, RequestInventoryDTO inventoryDTO) {
        if (inventoryDTO == null) {
            inventoryDTO = new RequestInventoryDTO(skuId, InventoryType.UNAVAILABLE);
            dto.setInventory(inventoryDTO.inventory(
                    new InventoryItem<>(inventoryDTO)
                            .quantity(0)
                            .skuId(skuId)
                            .locationId(locationId)
                            .fulfillmentType(fulfillmentType)
            ));
        }
        return inventoryDTO;
    }

    /**
     * @see CatalogDisplayService#getProductOptionDTOsByProduct(Product)
     */
    @Override
    public List<ProductOptionDTO> getProductOptionDTOsByProduct(Product product) {
        // Each option from the catalog gets the values used by the product's SKUs for that option;
        // a null option list is returned as null.
        List<ProductOptionDTO> optionDtoList = catalogService.getProductOptionDTOsByProduct(product);
        CollectionUtils.emptyIfNull(optionDtoList).forEach(optionDto -> {
            List<ProductOptionValueDTO> optionValueDtoList = getProductOptionValueDTOsByProduct(product, optionDto.getProductOptionId());
            CollectionUtils.emptyIfNull(optionValueDtoList).forEach(optionDto::addAssignedValue);
        });
        return optionDtoList;
    }

    /**
     * @see CatalogDisplayService#getProductOptionValueDTOsByProduct(Product, Long)
     */
    @Override
    public List<ProductOptionValueDTO> getProductOptionValueDTOsByProduct(Product product, Long productOptionId) {
        List<Long> skuIds = new ArrayList<>();
        // When additional SKUs exist, only the active ones count and the default SKU is ignored;
        // otherwise the default SKU alone is used.
        if (CollectionUtils.isNotEmpty(product.getAdditionalSkus())) {
            skuIds = product.getAdditionalSkus().stream().filter(Sku::isActive).map(Sku::getId).collect(Collectors.toList());
        } else {
            skuIds.add(product.getDefaultSku().getId());
        }
        return getProductOptionValueDTOsBySku(skuIds, productOptionId);
    }

    /**
     * @see CatalogDisplayService#getProductOptionValueDTOsBySku(List, Long)
     */
    @Override
    public List<ProductOptionValueDTO> getProductOptionValueDTOsBySku(List<Long> skuIds, Long productOptionId) {
        // Wraps the single option id in a list so both overloads share one catalog query.
        return getProductOptionValueDTOsBySku(skuIds, CollectionUtil.list(productOptionId));
    }

    /**
     * @see CatalogDisplayService#getProductOptionValueDTOsBySku(List, List)
     */
    @Override
    public List<ProductOptionValueDTO> getProductOptionValueDTOsBySku(List<Long> skuIds, List<Long> productOptionIds) {
        return catalogService.getProductOptionValueDTOsBySku(skuIds, productOptionIds);
    }

    /**
     * Returns the option values of this SKU as JSON, or null when the SKU has no option values or
     * serialization throws.
     */
    @Override
    public String getSkuOptionValue(Sku sku) {
        List<ProductOptionValue> optionValues = sku.getProductOptionValues();
        String skuOptionValue = null;
        if (CollectionUtils.isNotEmpty(optionValues)) {
            List<Long> productOptionIds = optionValues.stream().map(optionValue -> optionValue.getProductOption().getId()).collect(Collectors.toList());
            List<ProductOptionValueDTO> valueDTOs = getProductOptionValueDTOsBySku(CollectionUtil.list(sku.getId()), productOptionIds);
            try {
                skuOptionValue = JsonUtil.getJsonFromObject(valueDTOs);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return skuOptionValue;
    }

    public String getCacheName() {
        return "rcmProductElements";
    }

    protected Map<String, String> getCacheContext(String cacheType) {
        // The map holds one entry, whose value becomes the key prefix in getCacheKey.
        return MapUtil.asMap(MapUtil.entry(CACHE_TYPE, cacheType));
    }

    @Override
    public String getCacheKey(Long entity, Map context) {
        // An empty context, or one with a PRODUCT_DTO_ key, falls back to the product prefix.
        // Otherwise the CACHE_TYPE value is the prefix, so
        // getCacheContext(PRODUCT_DTO_CACHE_PREFIX) gives the same key as well.
        if (MapUtils.isEmpty(context) || context.containsKey(PRODUCT_DTO_CACHE_PREFIX)) {
            return PRODUCT_DTO_CACHE_PREFIX + entity;
        }
        String cacheKey = (String) context.get(CACHE_TYPE);
        return cacheKey + entity;
    }

    protected Cache<String, Object> getCache() {
        // The cache is fetched from the manager on every access, not held in a field.
        return cacheManager.getCache(getCacheName());
    }

    /**
     * Returns false instead of throwing if clearing the cache fails.
     */
    public boolean evictAll() {
        try {
            getCache().clear();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public Object get(Long entity, Map context) {
        String cacheKey = getCacheKey(entity, context);
        Cache<String, Object> cache = getCache();
        return cache.get(cacheKey);
    }

    public void put(String cacheKey, Object cacheItem) {
        getCache().put(cacheKey, cacheItem);
    }

    /**
     * Returns true only when the key was present before removal.
     */
    public boolean evict(String cacheKey) {
        if (getCache().containsKey(cacheKey)) {
            getCache().remove(cacheKey);
            return true;
        }
        return false;
    }

    @Override
    public Object bakeCacheItem(Long entity, Map context) {
        return null;
    }

    /**
     * Takes a finished key, unlike get, which builds the key itself.
     */
    public boolean contains(String cacheKey) {
        return getCache().containsKey(cacheKey);
    }
}
