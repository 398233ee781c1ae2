package org.dalnovan.core.catalog.service;

import io.lanrara.core.catalog.service.dto.CategoryDTO;
import io.lanrara.core.catalog.service.dto.ProductOptionDTO;
import io.lanrara.core.catalog.service.dto.ProductOptionValueDTO;
import io.lanrara.core.catalog.service.dto.ProductReportValueDTO;

import java.util.List;
import java.util.Map;

import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.CategoryMediaXref;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.catalog.domain.SkuMediaXref;

public interface CatalogService {

    /**
     * Null for a null id or an unknown one.
     */
    Product findProductById(Long productId);

    /** The products of the ids that exist, in id order. */
    List<Product> getProductsByIds(List<Long> productIds);

    /** The product whose default SKU the SKU is. */
    Product findProductByDefaultSku(Sku sku);

    /**
     * Null where no SKU has the id.
     */
    Sku findSkuById(Long skuId);

    /** The media of the product's default SKU. */
    List<SkuMediaXref> getSkuMediaMap(Product product);

    /** The options that the product's SKUs carry values of, without their values. */
    List<ProductOptionDTO> getProductOptionDTOsByProduct(Product product);

    /** The values of the options that the SKUs carry, each once. */
    List<ProductOptionValueDTO> getProductOptionValueDTOsBySku(List<Long> skuIds, List<Long> productOptionIds);

    /**
     * Null for a null id or an unknown one.
     */
    Category findCategoryById(Long categoryId);

    /**
     * The category of the external id, active ones only if asked; where several have it, the
     * first, or null unless multiple ones are allowed.
     */
    Category findCategoryByExternalId(String externalId, boolean activeOnly, boolean multiple);

    /**
     * In id order.
     */
    List<Long> getAllCategoryIds();

    /** The categories directly under the category. */
    List<Category> findAllSubCategories(Category category);

    /**
     * In id order.
     */
    List<CategoryMediaXref> getCategoryMediaXrefs(Category category);

    /**
     * The products listed in the category, whatever their state, and in its sub-categories down
     * to the given depth (0: the category alone).
     */
    int getTotalCountForCategory(int depth, Long categoryId);

    /** The products listed in the category that are available now. */
    int getActiveProductCountInCategory(Long categoryId);

    /**
     * Null for a null category. The breadcrumb runs from the root down to this category, names
     * joined by " / ".
     */
    CategoryDTO parse(Category category);

    /** The product's reports of the taxonomy (all for null), by name. */
    Map<String, ProductReportValueDTO> getProductReportsById(Long productId, String taxonomy);
}
