/*
 * Keeps an in-memory lookup of category summaries by id, together with a tag index that maps each
 * tag to the ids listed under it. addCategory first clears the id from the index lists of its tags
 * through removeCacheItem, then stores the summary and appends its id under each non-empty tag.
 * searchCategoryByTag resolves a tag's ids back through the id map and skips ids that have no
 * entry there.
 */
package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.util.EfficientLRUMap;

public class CategorySearchContextDTO implements Serializable {

    /**
     * Both maps are EfficientLRUMap instances built with size arguments of 1000 and 10_000.
     */
    protected Map<Long, CategoryInfoDTO> categories = new EfficientLRUMap<>(1000);
    protected Map<String, List<Long>> searchTarget = new EfficientLRUMap<>(10_000);

    public void removeCacheItem(Long id, String[] tags) {
        this.categories.remove(id);
        if (ArrayUtils.isNotEmpty(tags)) {
            for (String tag : tags) {
                List<Long> ids = this.searchTarget.get(tag);
                if (CollectionUtils.isNotEmpty(ids)) {
                    // id is a Long, so List.remove(Object) runs and drops the first matching
                    // element instead of treating id as an index.
                    ids.remove(id);
                }
                if (CollectionUtils.isEmpty(ids)) {
                    this.searchTarget.remove(tag);
                } else {
                    this.searchTarget.put(tag, ids);
                }
            }
        }
    }

    public List<CategoryInfoDTO> searchCategoryByTag(String tag, Integer maxResult) {
        if (this.searchTarget.containsKey(tag)) {
            List<Long> list = this.searchTarget.get(tag);
            List<CategoryInfoDTO> result = new ArrayList<>();
            int i = 1;
            for (Long id : CollectionUtils.emptyIfNull(list)) {
                CategoryInfoDTO categoryInfoDTO = this.categories.get(id);
                if (Objects.nonNull(categoryInfoDTO)) {
                    result.add(categoryInfoDTO);
                }
                // The limit counts ids visited, not results kept: with maxResult 2 and ids [5, 7,
                // 9] where 7 has no entry, only 5 is returned. A null, zero or negative limit
                // never matches, so the whole list is scanned.
                if (Objects.nonNull(maxResult) && maxResult == i) {
                    break;
                }
                i++;
            }
            return result;
        } else {
            // Null signals an unknown tag, whereas a known tag with no resolvable ids yields an
            // empty list.
            return null;
        }
    }

    public CategorySearchContextDTO addCategory(CategoryInfoDTO categoryInfoDTO) {
        // getTags must not be null here, since toArray runs before any check; clearing first stops
        // a re-added id from being listed twice under those tags.
        this.removeCacheItem(categoryInfoDTO.getId(), categoryInfoDTO.getTags().toArray(new String[0]));
        if (!this.categories.containsKey(categoryInfoDTO.getId())) {
            this.categories.put(categoryInfoDTO.getId(), categoryInfoDTO);
            List<String> tags = categoryInfoDTO.getTags();
            if (CollectionUtils.isNotEmpty(tags)) {
                for (String tag : tags) {
                    // Only null and empty tags are skipped, so blank ones are indexed; a tag
                    // repeated in the list adds the id twice.
                    if (StringUtils.isNotEmpty(tag)) {
                        List<Long> search;
                        if (this.searchTarget.containsKey(tag)) {
                            search = this.searchTarget.get(tag);
                            search.add(categoryInfoDTO.getId());
                        } else {
                            search = new ArrayList<>();
                            search.add(categoryInfoDTO.getId());
                        }
                        this.searchTarget.put(tag, search);
                    }
                }
            }
        }
        return this;
    }

    public CategoryInfoDTO findCategoryById(Long categoryId) {
        return this.categories.get(categoryId);
    }

    public Map<Long, CategoryInfoDTO> getCategories() {
        return this.categories;
    }

    public Map<String, List<Long>> getSearchTarget() {
        return this.searchTarget;
    }

    public void setCategories(final Map<Long, CategoryInfoDTO> categories) {
        this.categories = categories;
    }

    public void setSearchTarget(final Map<String, List<Long>> searchTarget) {
        this.searchTarget = searchTarget;
    }
}
