/*
 * Maps a catalog category to the T_CATEGORY table, with Lombok supplying the getters and setters.
 * It adds two derived views: the comma-separated tag column split into an array, and the chain of
 * parent categories collected into a list.
 */
package org.dalnovan.core.catalog.domain;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Entity
@Table(name = "T_CATEGORY")
@Getter
@Setter
public class CategoryImpl implements Category {

    @Id
    @GeneratedValue
    @Column(name = "CATEGORY_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "LABEL")
    protected String label;

    @Column(name = "URL")
    protected String url;

    @Column(name = "DESCRIPTION")
    protected String description;

    @Column(name = "EXTERNAL_ID")
    protected String externalId;

    /**
     * Raw comma-separated text; getTagArray splits it on read.
     */
    @Column(name = "TAGS")
    protected String tags;

    @Column(name = "ACTIVE")
    protected boolean active = true;

    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    /**
     * Null for a top-level category; buildFullCategoryHierarchy stops climbing when it reaches
     * null.
     */
    @ManyToOne(targetEntity = CategoryImpl.class)
    @JoinColumn(name = "PARENT_CATEGORY_ID")
    protected Category parentCategory;

    @Override
    public String[] getTagArray() {
        // Adjacent commas count as one and each piece is stripped, so "a, b,,c " gives
        // ["a","b","c"]. A null column gives null rather than an empty array.
        return StringUtils.stripAll(StringUtils.split(tags, ","));
    }

    @Override
    public List<Category> buildFullCategoryHierarchy(List<Category> currentHierarchy) {
        // When a list is passed in, it is filled and returned as is, not copied.
        List<Category> hierarchy = currentHierarchy == null ? new ArrayList<>() : currentHierarchy;
        // contains uses equals, which this class does not override. A category object already in
        // the list therefore ends the walk, which also stops a parent loop. For A under B under
        // root R, starting from null gives [A, B, R].
        for (Category category = this; category != null && !hierarchy.contains(category); category = category.getParentCategory()) {
            hierarchy.add(category);
        }
        return hierarchy;
    }
}
