/*
 * Gives view code a "product" expression variable for looking up products and building display
 * DTOs. Most methods load Product entities through the catalog service and hand them to the
 * catalog display service for conversion. Category listings go through the search service, with
 * criteria built from the current request's parameters. Segment mappings, product reports and
 * optimum prices are delegated to their own services. Several methods read the request or customer
 * bound to the current request context, so they expect to run during a request.
 */
package io.lanrara.core.catalog.web.expression;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.core.catalog.service.CatalogDisplayService;
import io.lanrara.core.catalog.service.ProductSegmentContextualService;
import io.lanrara.core.catalog.service.dto.ProductDTO;
import io.lanrara.core.catalog.service.dto.ProductDetailDTO;
import io.lanrara.core.catalog.service.dto.ProductReportValueDTO;
import io.lanrara.core.catalog.service.dto.ProductSegmentMappingDTO;
import io.lanrara.core.catalog.service.type.CatalogServiceErrorType;
import io.lanrara.core.order.service.ProductOptimumPriceService;
import io.lanrara.core.order.service.dto.cart.OptimumPriceDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.common.web.BroadleafRequestCustomerResolverImpl;
import org.dalnovan.common.web.expression.BroadleafVariableExpression;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.service.SearchService;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProductVariableExpression implements BroadleafVariableExpression {

    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    /**
     * Optional bean; this field stays null when no SearchService is defined.
     */
    @Autowired(required = false)
    protected SearchService searchService;

    @Resource(name = "rcmCatalogDisplayService")
    protected CatalogDisplayService catalogDisplayService;

    @Resource(name = "rcmProductOptimumPriceService")
    protected ProductOptimumPriceService priceService;

    @Resource(name = "rcmProductSegmentContextualService")
    protected ProductSegmentContextualService productSegmentContextualService;

    private static final String EXPRESSION = "product";

    /**
     * Separator for the comma-delimited id string parsed by getProducts.
     */
    private static final String SPLIT_CODE = ",";

    @Override
    public String getName() {
        return EXPRESSION;
    }

    /**
     * Keeps the order of the id string and drops unavailable products, through sort set to true
     * and the default availableOnly of true.
     */
    public List<ProductDTO> getProductsByIds(String productIds) {
        return getProducts(productIds, true);
    }

    /**
     * Builds search criteria from the category plus the current request's parameters, runs the
     * search and converts each hit using the category id. A missing category or a ServiceException
     * gives an empty list.
     */
    public List<ProductDTO> getProductsByCategory(Long categoryId) {
        Category category = catalogService.findCategoryById(categoryId);
        if (category != null) {
            try {
                SearchCriteria searchCriteria = new SearchCriteria();
                searchCriteria.setCategory(category);
                // Default page size, replaced whenever the request carries a page size parameter.
                searchCriteria.setPageSize(20);
                Map<String, String[]> facets = new HashMap<>();
                HttpServletRequest request = BroadleafRequestContext.getBroadleafRequestContext().getRequest();
                Iterator<Map.Entry<String, String[]>> iter = request.getParameterMap().entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String[]> entry = iter.next();
                    String key = entry.getKey();
                    // Reserved keys set sort, page and page size, and the query key is ignored;
                    // every other parameter becomes a facet filter holding all of its values.
                    if (key.equals(SearchCriteria.SORT_STRING)) {
                        // Multiple sort values are joined with commas, so the values a and b
                        // become "a,b".
                        searchCriteria.setSortQuery(StringUtils.join(entry.getValue(), ","));
                    } else if (key.equals(SearchCriteria.PAGE_NUMBER)) {
                        // Only the first value is read; a non-numeric value throws
                        // NumberFormatException out of this method.
                        searchCriteria.setPage(Integer.parseInt(entry.getValue()[0]));
                    } else if (key.equals(SearchCriteria.PAGE_SIZE_STRING)) {
                        int requestedPageSize = Integer.parseInt(entry.getValue()[0]);
                        // The requested size is capped at 100, so 250 becomes 100 while 30 stays
                        // 30.
                        searchCriteria.setPageSize(Math.min(requestedPageSize, 100));
                    } else if (key.equals(SearchCriteria.QUERY_STRING)) {
                        // Skip putting query string on the generic fields
                    } else {
                        facets.put(key, entry.getValue());
                    }
                }
                searchCriteria.setFilterCriteria(facets);
                List<Product> products = searchService.findSearchResults(searchCriteria).getProducts();
                List<ProductDTO> result = new ArrayList<>();
                // emptyIfNull makes a null product list yield an empty result instead of an
                // exception.
                for (Product product : CollectionUtils.emptyIfNull(products)) {
                    // Passes this category's id with showInventoryOnCategory set to false.
                    result.add(getProductDTO(product, category.getId(), false));
                }
                return result;
            } catch (ServiceException e) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Parses the comma-separated ids and loads the products either one by one in id order when
     * sort is set, or in a single batch call. Each product is then converted to a DTO, and
     * unavailable ones are skipped when availableOnly is set.
     */
    public List<ProductDTO> getProducts(String productIds, boolean sort, boolean availableOnly) {
        List<Product> products = new ArrayList<>();
        // Each part is trimmed, so "1, 2 ,3" yields 1, 2 and 3. An empty or non-numeric part
        // throws NumberFormatException, and a null productIds throws NullPointerException.
        List<Long> ids = Stream.of(productIds.split(SPLIT_CODE)).map(String::trim).map(Long::parseLong).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(ids)) {
            if (sort) {
                // Per-id lookups keep the caller's order and skip ids with no product; a repeated
                // id is loaded and listed once per occurrence.
                for (Long productId : ids) {
                    Product product = catalogService.findProductById(productId);
                    if (product != null) {
                        products.add(product);
                    }
                }
            } else {
                // Batch lookup; the order of the returned products is left to the catalog service.
                products = catalogService.getProductsByIds(ids);
            }
        }
        // Covers both no products found and a null list from the batch lookup.
        if (CollectionUtils.isEmpty(products)) {
            return new ArrayList<>();
        }
        List<ProductDTO> list = new ArrayList<>();
        for (Product product : products) {
            if (availableOnly && !product.isAvailable()) continue;
            ProductDTO dto = getProductDTO(product);
            list.add(dto);
        }
        return list;
    }

    /**
     * The two-argument form keeps availableOnly set to true.
     */
    public List<ProductDTO> getProducts(String productIds, boolean sort) {
        return getProducts(productIds, sort, true);
    }

    /**
     * A missing product is passed on to the display service as null.
     */
    public ProductDTO getProductById(Long productId) {
        Product product = catalogService.findProductById(productId);
        return getProductDTO(product);
    }

    protected ProductDTO getProductDTO(Product product) {
        return getProductDTO(product, null, false);
    }

    protected ProductDTO getProductDTO(Product product, Long categoryId, boolean showInventoryOnCategory) {
        return catalogDisplayService.getProductDTO(product, categoryId, showInventoryOnCategory);
    }

    /**
     * Picks the category that suits the current request for this product and builds the detail DTO
     * from it. A missing product gives a DTO carrying the NO_PRODUCT error instead of null.
     */
    public ProductDetailDTO getProductDetailDTO(Long productId, boolean includeInventory) {
        Product product = catalogService.findProductById(productId);
        if (product != null) {
            HttpServletRequest request = BroadleafRequestContext.getBroadleafRequestContext().getRequest();
            Category properCategory = catalogDisplayService.getProperCategory(request, product);
            return catalogDisplayService.getProductResult(properCategory, product, includeInventory, false);
        }
        return new ProductDetailDTO(new ErrorDTO(CatalogServiceErrorType.NO_PRODUCT));
    }

    /**
     * page, pageSize, pageListSize and lastMappingId are forwarded unchanged; this method applies
     * no paging of its own.
     */
    public ProductSegmentMappingDTO getSegmentMappingProductsById(Long segmentId, int page, int pageSize, int pageListSize, Long lastMappingId) {
        return this.productSegmentContextualService.getSegmentMappingProducts(segmentId, page, pageSize, pageListSize, lastMappingId);
    }

    /**
     * Same as the id variant, but the segment is identified by its alias.
     */
    public ProductSegmentMappingDTO getSegmentMappingProductsByAlias(String segmentAlias, int page, int pageSize, int pageListSize, Long lastMappingId) {
        return this.productSegmentContextualService.getSegmentMappingProducts(segmentAlias, page, pageSize, pageListSize, lastMappingId);
    }

    public Map<String, ProductReportValueDTO> getProductReports(Product product) {
        return getProductReports(product, null);
    }

    /**
     * product must be non-null because its id is read directly; every report overload ends in
     * getProductReportsById.
     */
    public Map<String, ProductReportValueDTO> getProductReports(Product product, String taxonomy) {
        return getProductReportsById(product.getId(), taxonomy);
    }

    public Map<String, ProductReportValueDTO> getProductReportsById(Long productId) {
        return getProductReportsById(productId, null);
    }

    /**
     * A null taxonomy, which the shorter overloads pass, reaches the catalog service unchanged.
     */
    public Map<String, ProductReportValueDTO> getProductReportsById(Long productId, String taxonomy) {
        return catalogService.getProductReportsById(productId, taxonomy);
    }

    public Category getProperCategory(HttpServletRequest request, Long productId) {
        Product product = catalogService.findProductById(productId);
        // An unknown product id returns null without calling the display service.
        if (product == null) {
            return null;
        }
        return getProperCategory(request, product);
    }

    public Category getProperCategory(Long productId) {
        // Uses the bound request when a request context exists; otherwise a null request is passed
        // down to the display service.
        BroadleafRequestContext brc = BroadleafRequestContext.getBroadleafRequestContext();
        if (brc != null) {
            return getProperCategory(brc.getRequest(), productId);
        }
        return getProperCategory(null, productId);
    }

    public Category getProperCategory(HttpServletRequest request, Product product) {
        return catalogDisplayService.getProperCategory(request, product);
    }

    /**
     * Returns null when optimum pricing is switched off or the product is missing. Otherwise it
     * prices the chosen SKU for the current request's customer, using the default SKU's price
     * data.
     */
    public OptimumPriceDTO getOptimumPrice(Long productId) {
        if (priceService.useCalculateOptimumPrice()) {
            Customer customer = (Customer) BroadleafRequestCustomerResolverImpl.getRequestCustomerResolver().getCustomer();
            Product product = catalogService.findProductById(productId);
            if (product != null) {
                Long skuId;
                // Products sellable without options are priced on the default SKU, and all others
                // on the first additional SKU, which must therefore exist.
                if (product.getCanSellWithoutOptions()) {
                    skuId = product.getDefaultSku().getId();
                } else {
                    skuId = product.getAdditionalSkus().get(0).getId();
                }
                return priceService.calculateOptimumPrice(customer, product.getId(), skuId, product.getDefaultSku().getPriceData());
            }
        }
        return null;
    }
}
