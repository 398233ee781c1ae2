/*
 * Maps a product to T_PRODUCT and is the root of a JOINED inheritance tree. It derives which SKUs
 * are sellable from the default SKU and the SKUs that point back at the product. Its attribute
 * map, category links and SKU list are all loaded from rows that name this product.
 */
package org.dalnovan.core.catalog.domain;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * With JOINED, subclasses such as ProductBundleImpl keep their extra columns in their own table,
 * keyed by the product id.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_PRODUCT")
@Getter
@Setter
public class ProductImpl implements Product {

    @Id
    @GeneratedValue
    @Column(name = "PRODUCT_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "URL")
    protected String url;

    @Column(name = "DESCRIPTION")
    protected String description;

    @Column(name = "ACTIVE")
    protected boolean active = true;

    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    /**
     * A nullable Boolean column that starts as false for new products.
     */
    @Column(name = "CAN_SELL_WITHOUT_OPTIONS")
    protected Boolean canSellWithoutOptions = false;

    @ManyToOne(targetEntity = CategoryImpl.class)
    @JoinColumn(name = "DEFAULT_CATEGORY_ID")
    protected Category category;

    /**
     * The default SKU is linked by DEFAULT_SKU_ID on this row, separately from the skus list,
     * which is read from the SKU side.
     */
    @OneToOne(targetEntity = SkuImpl.class)
    @JoinColumn(name = "DEFAULT_SKU_ID")
    protected Sku defaultSku;

    /** Every SKU of the product, the default one included where it names the product. */
    @OneToMany(mappedBy = "product", targetEntity = SkuImpl.class)
    @OrderBy("id")
    protected List<Sku> skus = new ArrayList<>();

    /**
     * Read-only inverse side, filled from CategoryProductXrefImpl rows whose product is this one.
     */
    @OneToMany(mappedBy = "product", targetEntity = CategoryProductXrefImpl.class)
    protected List<CategoryProductXref> allParentCategoryXrefs = new ArrayList<>();

    /**
     * Stored as name/value rows in T_PRODUCT_ATTRIBUTE, keyed by PRODUCT_ID, with NAME as the map
     * key.
     */
    @ElementCollection
    @CollectionTable(name = "T_PRODUCT_ATTRIBUTE", joinColumns = @JoinColumn(name = "PRODUCT_ID"))
    @MapKeyColumn(name = "NAME")
    @Column(name = "ATTRIBUTE_VALUE")
    protected Map<String, String> productAttributeValues = new HashMap<>();

    @Override
    public List<Sku> getAdditionalSkus() {
        // Drops the SKU whose id equals the default SKU's id, and keeps everything when there is
        // no default. With skus [10, 11, 12] and default 10 the result is [11, 12]. Objects.equals
        // treats two null ids as equal, so unsaved SKUs are dropped while the default is also
        // unsaved.
        return skus.stream().filter(sku -> defaultSku == null || !Objects.equals(sku.getId(), defaultSku.getId())).collect(Collectors.toList());
    }

    @Override
    public List<Sku> getAllSellableSkus() {
        List<Sku> additionalSkus = getAdditionalSkus();
        if (additionalSkus.isEmpty()) {
            // The default SKU is returned without an active check, in an unmodifiable list.
            return defaultSku == null ? new ArrayList<>() : List.of(defaultSku);
        }
        // Otherwise only the active additional SKUs count, and the default is left out. If every
        // additional SKU is inactive, the result is empty.
        return additionalSkus.stream().filter(Sku::isActive).collect(Collectors.toList());
    }

    @Override
    public boolean isAvailable() {
        // The window check comes from AvailableDatetime and is combined with the active flag.
        return active && isAvailableNow();
    }

    @Column(name = "MODEL")
    protected String model;
}
