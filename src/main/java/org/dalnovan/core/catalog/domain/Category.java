package org.dalnovan.core.catalog.domain;

import io.lanrara.common.jpa.domain.template.AvailableDatetime;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the catalog, under at most one parent category.
 */
public interface Category extends AvailableDatetime, Serializable {

    Long getId();

    String getName();

    String getLabel();

    String getUrl();

    String getDescription();

    String getExternalId();

    boolean isActive();

    /**
     * Null for a top-level category. buildFullCategoryHierarchy stops where a parent repeats, so a
     * loop of parents still ends.
     */
    Category getParentCategory();

    /** The tags, written comma-separated, one by one. */
    String[] getTagArray();

    /**
     * This category and its parents up to the root, added to the given list (a new one for null);
     * a category already in the list ends the climb.
     */
    List<Category> buildFullCategoryHierarchy(List<Category> currentHierarchy);
}
