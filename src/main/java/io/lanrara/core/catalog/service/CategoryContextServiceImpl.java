/*
 * Keeps one category search context in a local cache under a single fixed key and fills it with
 * category entries built from the catalog. When the application is ready, every category id from
 * the catalog is baked into that context. Later, evict rebuilds one entry and then the children
 * and parents it had before. Lookups read from the context, and findCategoryById can bake a
 * missing id on demand. The generic get, put and evictAll operations throw, so entries change only
 * through bakeCacheItem.
 */
package io.lanrara.core.catalog.service;

import io.lanrara.common.cache.LocalCacheManager;
import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.NumberUtil;
import io.lanrara.core.catalog.service.dto.CategoryInfoDTO;
import io.lanrara.core.catalog.service.dto.CategoryMediaDTO;
import io.lanrara.core.catalog.service.dto.CategorySearchContextDTO;
import io.lanrara.core.catalog.service.extension.CategoryContextServiceExtensionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.cache.Cache;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.util.StreamingTransactionCapableUtil;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.CategoryMediaXref;
import org.dalnovan.core.catalog.service.CatalogService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Service;

@Service("rcmCategoryContextService")
public class CategoryContextServiceImpl implements CategoryContextService, ApplicationListener<ApplicationReadyEvent> {

    private static final Logger log = LoggerFactory.getLogger(CategoryContextServiceImpl.class);
    /**
     * All category entries sit inside the one CategorySearchContextDTO stored under this key, not
     * as separate cache entries.
     */
    private static final String CACHE_CONTEXT_KEY = "CATEGORY_CACHE";

    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    @Resource(name = "rcmLocalCacheManager")
    protected LocalCacheManager cacheManager;

    @Resource(name = "blStreamingTransactionCapableUtil")
    protected StreamingTransactionCapableUtil transUtil;

    @Resource(name = "rcmCategoryContextServiceExtensionManager")
    protected CategoryContextServiceExtensionManager extensionManager;


    /**
     * A key that NumberUtil.isNumeric rejects gives null, e.g. "42" gives 42L and "abc" gives
     * null.
     */
    private Long getCategoryId(String cacheKey) {
        return NumberUtil.isNumeric(cacheKey) ? Long.valueOf(cacheKey) : null;
    }

    /**
     * Each id is baked with no referred id. An exception is logged and swallowed, so startup goes
     * on with whatever was baked before the failure. A null or empty id list bakes nothing.
     */
    private void initializeData() {
        try {
            log.debug("Try to caching All Category data");
            List<Long> categoryIds = catalogService.getAllCategoryIds();
            if (CollectionUtils.isNotEmpty(categoryIds)) {
                for (Long id : categoryIds) {
                    bakeCacheItem(String.valueOf(id), null);
                }
            }
            log.debug("Succeed to caching All Category data");
        } catch (Exception e) {
            log.error(new ErrorDTO(e).getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The first call stores a new empty context. After that, each call returns whatever is stored
     * under CACHE_CONTEXT_KEY.
     */
    protected CategorySearchContextDTO getSearchContext() {
        if (getCache().containsKey(CACHE_CONTEXT_KEY)) {
            return (CategorySearchContextDTO) getCache().get(CACHE_CONTEXT_KEY);
        }
        CategorySearchContextDTO context = new CategorySearchContextDTO();
        getCache().put(CACHE_CONTEXT_KEY, context);
        return context;
    }

    protected Cache getCache() {
        return cacheManager.getCache(getCacheName());
    }

    public String getCacheName() {
        return "rcmCategoryContextElements";
    }

    /**
     * The key is the entity string unchanged, e.g. "42".
     */
    @Override
    public String getCacheKey(String entity, Map context) {
        return entity;
    }

    /**
     * This method, get and put always throw. Entries are changed only through bakeCacheItem, evict
     * and findCategoryById.
     */
    public boolean evictAll() {
        throw new RuntimeException("Do not support at CategoryContextService.");
    }

    @Override
    public CategorySearchContextDTO get(String entity, Map context) {
        throw new RuntimeException("Do not support at CategoryContextService.");
    }

    @Override
    public void put(String cacheKey, CategorySearchContextDTO cacheItem) {
        throw new RuntimeException("Do not support at CategoryContextService.");
    }

    protected Category getCategory(Long categoryId) {
        // A null id, such as one from a non-numeric key, returns before the catalog is queried.
        if (categoryId == null) {
            return null;
        }
        return catalogService.findCategoryById(categoryId);
    }

    /**
     * Reads the old children and parents before rebuilding, because the rebuild replaces the
     * cached entry. Each of them is then rebuilt with this category as the referred id. Any
     * failure makes this return false instead of throwing.
     */
    public boolean evict(String cacheKey) {
        try {
            List<CategoryInfoDTO> children = null;
            List<Long> parents = null;
            Long categoryId = getCategoryId(cacheKey);
            CategoryInfoDTO info = getSearchContext().findCategoryById(categoryId);
            if (info != null) {
                children = info.getChildCategories();
                parents = info.getParentCategoryIds();
            }
            // This category is rebuilt first with no referred id, after its old children and
            // parents have been read.
            bakeCacheItem(cacheKey, null);
            Map context = new HashMap();
            // Passing this id as referredCategoryId makes getCategoryItem skip this category among
            // the subcategories of each rebuilt child or parent.
            context.put("referredCategoryId", categoryId);
            if (CollectionUtils.isNotEmpty(children)) {
                for (CategoryInfoDTO child : children) {
                    bakeCacheItem(String.valueOf(child.getId()), context);
                }
            }
            if (CollectionUtils.isNotEmpty(parents)) {
                for (Long parent : parents) {
                    bakeCacheItem(String.valueOf(parent), context);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public CategorySearchContextDTO bakeCacheItem(String entity, Map context) {
        CategorySearchContextDTO searchContext = getSearchContext();
        Long referredCategoryId = null;
        // The referred id must be stored as a Long under "referredCategoryId", or the cast throws.
        if (context != null && context.containsKey("referredCategoryId")) {
            referredCategoryId = (Long) context.get("referredCategoryId");
        }
        // A non-numeric entity gives a null id, so getCategoryItem returns null and the removal
        // branch runs.
        CategoryInfoDTO item = getCategoryItem(getCategoryId(entity), referredCategoryId);
        // An id with no category in the catalog, such as a deleted one, leaves the context.
        if (item == null) {
            searchContext.removeCacheItem(getCategoryId(entity), null);
        } else {
            searchContext.addCategory(item);
        }
        // The whole shared context is returned, not only the entry for this entity.
        return searchContext;
    }

    /**
     * Builds one category entry inside an optional entity-manager-in-view operation, so lazy
     * associations can load outside a request. Child entries are built by recursing into this
     * method, each passing its parent id as the referred id. A null categoryId, or one with no
     * category, gives null.
     */
    private CategoryInfoDTO getCategoryItem(Long categoryId, Long referredCategoryId) {
        // The runnable cannot return a value, so the built item is collected here
        List<CategoryInfoDTO> result = new ArrayList<>();
        this.transUtil.runOptionalEntityManagerInViewOperation(new Runnable() {
            public void run() {
                Category category = CategoryContextServiceImpl.this.getCategory(categoryId);
                if (category == null) {
                    return;
                }
                CategoryInfoDTO item = new CategoryInfoDTO(category.getId(), category.getLabel(), category.getUrl(), category.getAvailableAt(), category.getAvailableUntil());
                item.addTags(category.getTagArray());
                // Both counts come from the catalog service for each built entry, including
                // recursively built children.
                item.setMappedAllProductCount(catalogService.getTotalCountForCategory(0, item.getId()));
                item.setMappedProductCount(catalogService.getActiveProductCountInCategory(item.getId()));

                List<CategoryMediaXref> categoryMediaXrefs = CategoryContextServiceImpl.this.catalogService.getCategoryMediaXrefs(category);
                if (CollectionUtils.isNotEmpty(categoryMediaXrefs)) {
                    for (CategoryMediaXref xref : categoryMediaXrefs) {
                        // Media are added under each xref's key.
                        item.addMedia(xref.getKey(), new CategoryMediaDTO(xref.getMedia(), xref.getType(), xref.getLinkUrl()));
                    }
                }

                if (category.getParentCategory() != null) {
                    item.setParentCategoryId(category.getParentCategory().getId());
                }
                List<Category> children = CategoryContextServiceImpl.this.catalogService.findAllSubCategories(category);
                if (CollectionUtils.isNotEmpty(children)) {
                    for (Category child : children) {
                        // A child is skipped when it is the category being built or the one
                        // that referred to it. Other children are always built in full.
                        if (child.getId().equals(categoryId)
                                || child.getId().equals(referredCategoryId)) {
                            continue;
                        }
                        // Example: building 1 with child 2 calls getCategoryItem(2, 1), so if 2's
                        // subcategories list 1 it is skipped there.
                        CategoryInfoDTO sub = CategoryContextServiceImpl.this.getCategoryItem(child.getId(), categoryId);
                        item.addChildCategory(sub);
                    }
                }
                List<Category> parents = category.buildFullCategoryHierarchy(null);
                if (CollectionUtils.isNotEmpty(parents)) {
                    for (Category parent : parents) {
                        // The category itself is skipped. Every other entry of the full
                        // hierarchy is recorded as a parent id on the item.
                        if (parent.getId().equals(categoryId)) {
                            continue;
                        }
                        item.addParentCategoryId(parent.getId());
                    }
                }

                // The extension may replace the item. On NOT_HANDLED the item built above is kept.
                ExtensionResultHolder<CategoryInfoDTO> resultHolder = new ExtensionResultHolder().withResult(item);
                ExtensionResultStatusType resultStatusType = extensionManager.getProxy().addAdditionalInfo(resultHolder);
                if (!resultStatusType.equals(ExtensionResultStatusType.NOT_HANDLED)) {
                    item = resultHolder.getResult();
                }
                result.add(item);
            }
        });
        // The list stays empty when the category was not found, which gives null.
        return CollectionUtils.isNotEmpty(result) ? result.get(0) : null;
    }

    public boolean contains(String cacheKey) {
        // A non-numeric key is reported as absent without reading the context.
        Long id = getCategoryId(cacheKey);
        if (id == null) {
            return false;
        }
        return getSearchContext().findCategoryById(id) != null;
    }

    public String getProperCacheKey(String cacheKey) {
        return cacheKey;
    }

    @Override
    public void onApplicationEvent(ApplicationReadyEvent applicationReadyEvent) {
        initializeData();
    }

    @Override
    public List<CategoryInfoDTO> getSearchCategoryByTag(String tag) {
        return getSearchCategoryByTag(tag, null);
    }

    @Override
    public List<CategoryInfoDTO> getSearchCategoryByTag(String tag, Integer maxResult) {
        return getSearchContext().searchCategoryByTag(tag, maxResult);
    }

    @Override
    public CategoryInfoDTO findCategoryById(Long id) {
        return findCategoryById(id, false);
    }

    @Override
    public CategoryInfoDTO findCategoryById(Long id, boolean retryEmpty) {
        // With retryEmpty, a miss is baked once and read again. If the category still does not
        // exist, bakeCacheItem removes it and null is returned.
        CategoryInfoDTO item = getSearchContext().findCategoryById(id);
        if (item == null && retryEmpty) {
            bakeCacheItem(String.valueOf(id), null);
            item = getSearchContext().findCategoryById(id);
        }
        return item;
    }
}
