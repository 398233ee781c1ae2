package io.lanrara.core.catalog.service;

import io.lanrara.common.cache.service.ContextualCacheService;
import io.lanrara.core.catalog.service.dto.CategoryInfoDTO;
import io.lanrara.core.catalog.service.dto.CategorySearchContextDTO;

import java.util.List;

/**
 * Every category, with its parents and children, kept in one search context built at start-up.
 */
public interface CategoryContextService extends ContextualCacheService<String, CategorySearchContextDTO> {

    /** The categories that carry the tag; null for a tag no category carries. */
    List<CategoryInfoDTO> getSearchCategoryByTag(String tag);

    /**
     * Like the one-argument form, with at most maxResult entries.
     */
    List<CategoryInfoDTO> getSearchCategoryByTag(String tag, Integer maxResult);

    /**
     * The same lookup without building a missing category into the context.
     */
    CategoryInfoDTO findCategoryById(Long id);

    /** With retryEmpty, a category missing from the context is built into it first. */
    CategoryInfoDTO findCategoryById(Long id, boolean retryEmpty);
}
