/*
 * Runs the catalog reads through the platform entity manager and turns results into the platform
 * DTOs. Most methods are single queries ordered by id. getTotalCountForCategory walks the category
 * tree level by level before counting. parse combines the category's own fields with three extra
 * reads: the parent chain, the direct sub-categories and the media links.
 */
package org.dalnovan.core.catalog.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.catalog.service.dto.CategoryDTO;
import io.lanrara.core.catalog.service.dto.CategoryMediaDTO;
import io.lanrara.core.catalog.service.dto.ProductOptionDTO;
import io.lanrara.core.catalog.service.dto.ProductOptionValueDTO;
import io.lanrara.core.catalog.service.dto.ProductReportValueDTO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.CategoryImpl;
import org.dalnovan.core.catalog.domain.CategoryMediaXref;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.core.catalog.domain.ProductReport;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.catalog.domain.SkuImpl;
import org.dalnovan.core.catalog.domain.SkuMediaXref;
import org.springframework.stereotype.Service;

@Service("blCatalogService")
public class CatalogServiceImpl implements CatalogService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public Product findProductById(Long productId) {
        // A null id returns null without touching the entity manager.
        return productId == null ? null : em.find(ProductImpl.class, productId);
    }

    @Override
    public List<Product> getProductsByIds(List<Long> productIds) {
        // Null or empty input returns a new empty list and runs no query.
        if (CollectionUtils.isEmpty(productIds)) {
            return new ArrayList<>();
        }
        // Ids with no product are simply missing from the result, and an id passed twice still
        // matches its product once.
        return em.createQuery("select p from ProductImpl p where p.id in :ids order by p.id", Product.class)
                .setParameter("ids", productIds).getResultList();
    }

    @Override
    public Product findProductByDefaultSku(Sku sku) {
        // The SKU must be non-null, since its id is read. When no product has it as default, the
        // result is null; when several do, the first row returned is used.
        return em.createQuery("select p from ProductImpl p where p.defaultSku.id = :skuId", Product.class)
                .setParameter("skuId", sku.getId()).getResultStream().findFirst().orElse(null);
    }

    @Override
    public Sku findSkuById(Long skuId) {
        return em.find(SkuImpl.class, skuId);
    }

    @Override
    public List<SkuMediaXref> getSkuMediaMap(Product product) {
        // The product must be non-null. Without a default SKU there is nothing to look up, so an
        // empty list is returned.
        if (product.getDefaultSku() == null) {
            return new ArrayList<>();
        }
        return em.createQuery("select x from SkuMediaXrefImpl x where x.sku.id = :skuId order by x.id", SkuMediaXref.class)
                .setParameter("skuId", product.getDefaultSku().getId()).getResultList();
    }

    @Override
    public List<ProductOptionDTO> getProductOptionDTOsByProduct(Product product) {
        // Reaches options through SKUs whose product is this one. The default SKU is included only
        // if it points back at the product. distinct over the constructed DTO keeps each option
        // once, in option-id order.
        return em.createQuery("select distinct new io.lanrara.core.catalog.service.dto.ProductOptionDTO(o.id, o.label) "
                        + "from SkuImpl s join s.productOptionValues v join v.productOption o where s.product.id = :productId order by o.id",
                ProductOptionDTO.class).setParameter("productId", product.getId()).getResultList();
    }

    @Override
    public List<ProductOptionValueDTO> getProductOptionValueDTOsBySku(List<Long> skuIds, List<Long> productOptionIds) {
        // If either id list is null or empty, the result is empty and no query runs.
        if (CollectionUtils.isEmpty(skuIds) || CollectionUtils.isEmpty(productOptionIds)) {
            return new ArrayList<>();
        }
        // Keeps values that belong to one of the given options and are carried by at least one
        // given SKU, each once, in value-id order.
        return em.createQuery("select distinct new io.lanrara.core.catalog.service.dto.ProductOptionValueDTO(v.productOption.id, v.id, v.attributeValue) "
                        + "from SkuImpl s join s.productOptionValues v where s.id in :skuIds and v.productOption.id in :optionIds order by v.id",
                ProductOptionValueDTO.class).setParameter("skuIds", skuIds).setParameter("optionIds", productOptionIds).getResultList();
    }

    @Override
    public Category findCategoryById(Long categoryId) {
        return categoryId == null ? null : em.find(CategoryImpl.class, categoryId);
    }

    @Override
    public Category findCategoryByExternalId(String externalId, boolean activeOnly, boolean multiple) {
        List<Category> categories = em.createQuery("select c from CategoryImpl c where c.externalId = :externalId"
                        + (activeOnly ? " and c.active = true" : "") + " order by c.id", Category.class)
                .setParameter("externalId", externalId).getResultList();
        // Returns a single match. With several matches it returns the lowest id if multiple is
        // true, and null otherwise. For example, two categories sharing an external id give null
        // when multiple is false.
        return categories.size() == 1 || (multiple && !categories.isEmpty()) ? categories.get(0) : null;
    }

    @Override
    public List<Long> getAllCategoryIds() {
        return em.createQuery("select c.id from CategoryImpl c order by c.id", Long.class).getResultList();
    }

    @Override
    public List<Category> findAllSubCategories(Category category) {
        // The category must be non-null. Only direct children are returned; deeper levels need
        // further calls.
        return em.createQuery("select c from CategoryImpl c where c.parentCategory.id = :categoryId order by c.id", Category.class)
                .setParameter("categoryId", category.getId()).getResultList();
    }

    @Override
    public List<CategoryMediaXref> getCategoryMediaXrefs(Category category) {
        return em.createQuery("select x from CategoryMediaXrefImpl x where x.category.id = :categoryId order by x.id", CategoryMediaXref.class)
                .setParameter("categoryId", category.getId()).getResultList();
    }

    @Override
    public int getTotalCountForCategory(int depth, Long categoryId) {
        // A mutable list seeded with the starting id, so depth 0 counts that category alone.
        List<Long> categoryIds = new ArrayList<>(Collections.singletonList(categoryId));
        List<Long> level = categoryIds;
        // Each pass fetches the children of the previous level and appends them. The loop ends
        // after depth passes, or earlier once a level comes back empty. For category 5 with
        // children 7 and 8 and grandchild 9, depth 2 gives ids [5, 7, 8, 9].
        for (int i = 0; i < depth && !level.isEmpty(); i++) {
            level = em.createQuery("select c.id from CategoryImpl c where c.parentCategory.id in :ids", Long.class)
                    .setParameter("ids", level).getResultList();
            categoryIds.addAll(level);
        }
        // count distinct makes a product listed in several of the collected categories count once.
        // Active state and availability are not checked here.
        return em.createQuery("select count(distinct x.product.id) from CategoryProductXrefImpl x where x.category.id in :ids", Long.class)
                .setParameter("ids", categoryIds).getSingleResult().intValue();
    }

    @Override
    public int getActiveProductCountInCategory(Long categoryId) {
        // Counts the category's own listings only, no sub-categories. A product counts when it is
        // active and now falls inside its window. Both window bounds are inclusive, and a null
        // bound means open.
        return em.createQuery("select count(distinct p.id) from CategoryProductXrefImpl x join x.product p where x.category.id = :categoryId "
                        + "and p.active = true and (p.availableAt is null or p.availableAt <= :now) "
                        + "and (p.availableUntil is null or p.availableUntil >= :now)", Long.class)
                .setParameter("categoryId", categoryId).setParameter("now", LocalDateTime.now()).getSingleResult().intValue();
    }

    @Override
    public CategoryDTO parse(Category category) {
        // A null category maps to a null DTO, with no queries.
        if (category == null) {
            return null;
        }
        List<Category> hierarchy = category.buildFullCategoryHierarchy(null);
        // The hierarchy runs from the category up to the root, so it is reversed to read
        // root-first. Root, Shoes and Boots give the breadcrumb "Root / Shoes / Boots".
        Collections.reverse(hierarchy);
        // Child categories hold direct sub-category ids only, from findAllSubCategories.
        CategoryDTO dto = new CategoryDTO().withId(category.getId()).withName(category.getName()).withLabel(category.getLabel())
                .withUrl(category.getUrl()).withDescription(category.getDescription()).withExternalId(category.getExternalId())
                .withActive(category.isActive()).withAvailableAt(category.getAvailableAt()).withAvailableUntil(category.getAvailableUntil())
                .withParentCategoryId(category.getParentCategory() == null ? null : category.getParentCategory().getId())
                .withChildCategories(findAllSubCategories(category).stream().map(Category::getId).collect(Collectors.toList()))
                .withFullBreadcrumb(hierarchy.stream().map(Category::getName).collect(Collectors.joining(" / ")));
        // Media entries are added in xref-id order under their map keys.
        for (CategoryMediaXref xref : getCategoryMediaXrefs(category)) {
            dto.addCategoryMedia(xref.getKey(), new CategoryMediaDTO(xref.getMedia(), xref.getType(), xref.getLinkUrl()));
        }
        return dto;
    }

    @Override
    public Map<String, ProductReportValueDTO> getProductReportsById(Long productId, String taxonomy) {
        // Every report of the product is loaded, and the taxonomy is filtered in memory; a null
        // taxonomy keeps them all. If a name repeats, the later row's value replaces the earlier
        // one, while the LinkedHashMap keeps the name where it first appeared in id order.
        return em.createQuery("select r from ProductReport r where r.product.id = :productId order by r.id", ProductReport.class)
                .setParameter("productId", productId).getResultStream()
                .filter(report -> taxonomy == null || taxonomy.equals(report.getTaxonomy()))
                .collect(Collectors.toMap(ProductReport::getName, ProductReportValueDTO::new, (first, second) -> second, LinkedHashMap::new));
    }
}
