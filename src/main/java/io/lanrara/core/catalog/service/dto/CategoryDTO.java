package io.lanrara.core.catalog.service.dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.lanrara.common.util.LocalDateTimeUtil;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.core.inventory.service.type.InventoryType;
import org.dalnovan.core.order.service.type.FulfillmentType;

public class CategoryDTO implements Serializable {

    protected Long id;
    protected Long catalogId;
    protected String name;
    protected String label;
    protected String url;
    protected String description;
    protected String longDescription;
    protected String externalId;
    /**
     * Path of names joined by " / "; its separator count is the source of depth.
     */
    protected String fullBreadcrumb;
    /**
     * Nesting level counted from zero; null until it is derived from fullBreadcrumb or set
     * directly, e.g. "A / B / C" gives 2.
     */
    protected Integer depth;
    /**
     * Primitive, so a category whose flag was never set is inactive and isAvailable returns false
     * for it.
     */
    protected boolean active;
    /**
     * Jackson reads and writes this field as text in year-month-day hour:minute:second form, with
     * no zone and no fraction of a second.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    protected LocalDateTime availableAt;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    protected LocalDateTime availableUntil;
    protected String metaTitle;
    protected String metaHeader;
    protected String metaDescription;
    protected String metadata;
    protected InventoryType inventoryType;
    protected FulfillmentType fulfillmentType;

    /**
     * The parent is kept both as an id and as an optional full object; the two fields are set
     * separately and nothing here keeps them in step.
     */
    protected Long parentCategoryId;
    protected CategoryDTO parentCategory;
    protected List<Long> childCategories = new ArrayList<>();
    protected List<Long> mappedProducts = new ArrayList<>();
    /**
     * Keyed maps: adding an existing key replaces its previous value.
     */
    protected Map<String, String> attributes = new HashMap<>();
    protected Map<String, CategoryMediaDTO> categoryMedia = new HashMap<>();

    public CategoryDTO addCategoryMedia(String key, CategoryMediaDTO categoryMediaDTO) {
        this.categoryMedia.put(key, categoryMediaDTO);
        return this;
    }

    /**
     * Appends without a duplicate check, so the same child id can appear more than once.
     */
    public CategoryDTO addChildCategory(Long childCategory) {
        this.childCategories.add(childCategory);
        return this;
    }

    public CategoryDTO addAttribute(String key, String value) {
        this.attributes.put(key, value);
        return this;
    }

    public CategoryDTO withMetaHeader(String metaHeader) {
        this.metaHeader = metaHeader;
        return this;
    }

    public CategoryDTO withId(Long id) {
        this.id = id;
        return this;
    }

    public CategoryDTO withCatalogId(Long catalogId) {
        this.catalogId = catalogId;
        return this;
    }

    public CategoryDTO withName(String name) {
        this.name = name;
        return this;
    }

    public CategoryDTO withLabel(String label) {
        this.label = label;
        return this;
    }

    public CategoryDTO withUrl(String url) {
        this.url = url;
        return this;
    }

    public CategoryDTO withDescription(String description) {
        this.description = description;
        return this;
    }

    public CategoryDTO withLongDescription(String longDescription) {
        this.longDescription = longDescription;
        return this;
    }

    public CategoryDTO withExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public CategoryDTO withActive(boolean active) {
        this.active = active;
        return this;
    }

    public CategoryDTO withAvailableAt(LocalDateTime availableAt) {
        this.availableAt = availableAt;
        return this;
    }

    public CategoryDTO withAvailableUntil(LocalDateTime availableUntil) {
        this.availableUntil = availableUntil;
        return this;
    }

    public CategoryDTO withMetaTitle(String metaTitle) {
        this.metaTitle = metaTitle;
        return this;
    }

    public CategoryDTO withMetaDescription(String metaDescription) {
        this.metaDescription = metaDescription;
        return this;
    }

    public CategoryDTO withMetadata(String metadata) {
        this.metadata = metadata;
        return this;
    }

    public CategoryDTO withInventoryType(InventoryType inventoryType) {
        this.inventoryType = inventoryType;
        return this;
    }

    public CategoryDTO withFulfillmentType(FulfillmentType fulfillmentType) {
        this.fulfillmentType = fulfillmentType;
        return this;
    }

    /**
     * Stores the caller's map itself, so later addCategoryMedia calls write into that map and
     * changes made by the caller show here.
     */
    public CategoryDTO withCategoryMedia(Map<String, CategoryMediaDTO> categoryMedia) {
        this.categoryMedia = categoryMedia;
        return this;
    }

    public CategoryDTO withParentCategoryId(Long parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
        return this;
    }

    public CategoryDTO withParentCategory(CategoryDTO parentCategory) {
        this.parentCategory = parentCategory;
        return this;
    }

    public CategoryDTO withChildCategories(List<Long> childCategories) {
        this.childCategories = childCategories;
        return this;
    }

    public CategoryDTO withAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
        return this;
    }

    /**
     * Derives depth immediately from the separator count: "Home / Men / Shoes" gives 2, and a name
     * with no separator gives 0. Null also gives 0, because countMatches treats null as empty.
     */
    public CategoryDTO withFullBreadcrumb(String fullBreadcrumb) {
        this.fullBreadcrumb = fullBreadcrumb;
        this.depth = StringUtils.countMatches(fullBreadcrumb, " / ");
        return this;
    }

    /**
     * An inactive category is never available; only for an active one is the decision passed to
     * the availableAt/availableUntil window check.
     */
    public boolean isAvailable() {
        if (this.active) {
            return LocalDateTimeUtil.isBetween(availableAt, availableUntil);
        }
        return false;
    }

    public CategoryDTO withMappedProducts(List<Long> mappedProducts) {
        this.mappedProducts = mappedProducts;
        return this;
    }

    public CategoryDTO addMappedProduct(Long mappedProduct) {
        this.mappedProducts.add(mappedProduct);
        return this;
    }

    /**
     * Computes depth on the first call when nothing has set it, and caches it in the field; a
     * later setFullBreadcrumb does not refresh a cached value.
     */
    public Integer getDepth() {
        if (this.depth == null) {
            this.depth = StringUtils.countMatches(getFullBreadcrumb(), " / ");
        }
        return depth;
    }

    public Long getId() {
        return this.id;
    }

    public Long getCatalogId() {
        return this.catalogId;
    }

    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
    }

    public String getUrl() {
        return this.url;
    }

    public String getDescription() {
        return this.description;
    }

    public String getLongDescription() {
        return this.longDescription;
    }

    public String getExternalId() {
        return this.externalId;
    }

    public String getFullBreadcrumb() {
        return this.fullBreadcrumb;
    }

    public boolean isActive() {
        return this.active;
    }

    public LocalDateTime getAvailableAt() {
        return this.availableAt;
    }

    public LocalDateTime getAvailableUntil() {
        return this.availableUntil;
    }

    public String getMetaTitle() {
        return this.metaTitle;
    }

    public String getMetaHeader() {
        return this.metaHeader;
    }

    public String getMetaDescription() {
        return this.metaDescription;
    }

    public String getMetadata() {
        return this.metadata;
    }

    public InventoryType getInventoryType() {
        return this.inventoryType;
    }

    public FulfillmentType getFulfillmentType() {
        return this.fulfillmentType;
    }

    public Long getParentCategoryId() {
        return this.parentCategoryId;
    }

    public CategoryDTO getParentCategory() {
        return this.parentCategory;
    }

    /**
     * Returns the stored list, not a copy, so edits by the caller change this DTO.
     */
    public List<Long> getChildCategories() {
        return this.childCategories;
    }

    public List<Long> getMappedProducts() {
        return this.mappedProducts;
    }

    public Map<String, String> getAttributes() {
        return this.attributes;
    }

    public Map<String, CategoryMediaDTO> getCategoryMedia() {
        return this.categoryMedia;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setCatalogId(final Long catalogId) {
        this.catalogId = catalogId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setLongDescription(final String longDescription) {
        this.longDescription = longDescription;
    }

    public void setExternalId(final String externalId) {
        this.externalId = externalId;
    }

    /**
     * Unlike withFullBreadcrumb, this leaves depth untouched; if depth is still null, getDepth
     * derives it later.
     */
    public void setFullBreadcrumb(final String fullBreadcrumb) {
        this.fullBreadcrumb = fullBreadcrumb;
    }

    /**
     * Overrides the derived value; setting null makes getDepth recompute it from the breadcrumb on
     * its next call.
     */
    public void setDepth(final Integer depth) {
        this.depth = depth;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    /**
     * The setter carries the same format, so deserialization through the property accepts that
     * text form.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    public void setAvailableAt(final LocalDateTime availableAt) {
        this.availableAt = availableAt;
    }

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    public void setAvailableUntil(final LocalDateTime availableUntil) {
        this.availableUntil = availableUntil;
    }

    public void setMetaTitle(final String metaTitle) {
        this.metaTitle = metaTitle;
    }

    public void setMetaHeader(final String metaHeader) {
        this.metaHeader = metaHeader;
    }

    public void setMetaDescription(final String metaDescription) {
        this.metaDescription = metaDescription;
    }

    public void setMetadata(final String metadata) {
        this.metadata = metadata;
    }

    public void setInventoryType(final InventoryType inventoryType) {
        this.inventoryType = inventoryType;
    }

    public void setFulfillmentType(final FulfillmentType fulfillmentType) {
        this.fulfillmentType = fulfillmentType;
    }

    public void setParentCategoryId(final Long parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public void setParentCategory(final CategoryDTO parentCategory) {
        this.parentCategory = parentCategory;
    }

    public void setChildCategories(final List<Long> childCategories) {
        this.childCategories = childCategories;
    }

    public void setMappedProducts(final List<Long> mappedProducts) {
        this.mappedProducts = mappedProducts;
    }

    public void setAttributes(final Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setCategoryMedia(final Map<String, CategoryMediaDTO> categoryMedia) {
        this.categoryMedia = categoryMedia;
    }
}
