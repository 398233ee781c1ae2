/*
 * Serializable holder for one category in the search context. The constructor sets identity and
 * availability, and the add methods append tags, media, parent ids and children to collections
 * that start empty, so none is null unless a setter replaces it.
 */
package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A category as the search context keeps it: its tags, product counts, media, parent ids and
 * child entries.
 */
@Getter
@Setter
public class CategoryInfoDTO implements Serializable {

    private Long id;
    private String label;
    private String url;
    private LocalDateTime availableAt;
    private LocalDateTime availableUntil;
    private int mappedAllProductCount;
    private int mappedProductCount;
    private Long parentCategoryId;
    private List<String> tags = new ArrayList<>();
    private Map<String, CategoryMediaDTO> media = new HashMap<>();
    private List<Long> parentCategoryIds = new ArrayList<>();
    private List<CategoryInfoDTO> childCategories = new ArrayList<>();

    public CategoryInfoDTO(Long id, String label, String url, LocalDateTime availableAt, LocalDateTime availableUntil) {
        this.id = id;
        this.label = label;
        this.url = url;
        this.availableAt = availableAt;
        this.availableUntil = availableUntil;
    }

    /**
     * A null array is ignored; duplicate tags are kept, since tags is a list.
     */
    public void addTags(String[] tags) {
        if (tags != null) {
            this.tags.addAll(Arrays.asList(tags));
        }
    }

    /**
     * A second media under the same key replaces the first.
     */
    public void addMedia(String key, CategoryMediaDTO media) {
        this.media.put(key, media);
    }

    public void addParentCategoryId(Long parentCategoryId) {
        parentCategoryIds.add(parentCategoryId);
    }

    /**
     * Holds the child object itself, so later changes to that child show here too.
     */
    public void addChildCategory(CategoryInfoDTO childCategory) {
        childCategories.add(childCategory);
    }
}
