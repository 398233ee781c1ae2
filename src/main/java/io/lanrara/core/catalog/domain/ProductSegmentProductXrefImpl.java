/*
 * JPA entity that links one product segment to one product and gives the link a priority. Rows are
 * stored in their own joined-inheritance table and kept in the read-write second-level cache
 * region shared with products. The admin override makes the priority column editable, prominent,
 * required and visible in every view, while the two links must be non-null. The priority accessors
 * come from Lombok; the id and both links have hand-written accessors that satisfy the interface.
 */
package io.lanrara.core.catalog.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Joined inheritance means a subclass entity adds its own table keyed to this one. The cache
 * region name ties these rows to the product cache region.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_PRODUCT_SEGMENT_PRODUCT_XREF")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blProducts")
@AdminPresentationMergeOverrides({
        // These entries override the admin metadata of the priority property only: not read-only,
        // prominent, grid order 3000, required and visible everywhere.
        @AdminPresentationMergeOverride(name = "priority", mergeEntries = {
                @AdminPresentationMergeEntry(propertyType = "readOnly", booleanOverrideValue = false),
                @AdminPresentationMergeEntry(propertyType = "prominent", overrideValue = "true"),
                @AdminPresentationMergeEntry(propertyType = "gridOrder", intOverrideValue = 3000),
                @AdminPresentationMergeEntry(propertyType = "requiredOverride", overrideValue = "REQUIRED"),
                @AdminPresentationMergeEntry(propertyType = "visibility", overrideValue = "VISIBLE_ALL")
        }),

})
@AdminPresentationClass(friendlyName = "ProductSegmentProductXrefImpl", additionalCustomCriteria = "ADMIN_CRITERIA_ProductSegmentProductXref")
public class ProductSegmentProductXrefImpl implements ProductSegmentProductXref {

    // The value comes from the named id generator and is written to the XREF_ID column.
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "ProductSegmentProductXref", columnName = "XREF_ID")
    protected Long id;

    // The link is mandatory (optional = false), and only REFRESH cascades to the segment, so
    // saving or deleting this row never saves or deletes the segment.
    @ManyToOne(targetEntity = ProductSegmentImpl.class, optional = false, cascade = {CascadeType.REFRESH})
    @JoinColumn(name = "SEGMENT_ID")
    @IndexField
    protected ProductSegment productSegment;

    // Also mandatory, with only REFRESH cascading, so the product's lifecycle stays independent of
    // this link.
    @ManyToOne(targetEntity = ProductImpl.class, optional = false, cascade = {CascadeType.REFRESH})
    @JoinColumn(name = "PRODUCT_ID")
    protected Product product;

    // Lombok generates getPriority and setPriority; the column allows null even though the admin
    // screen marks it required.
    @Column(name = "PRIORITY")
    @Getter
    @Setter
    protected Integer priority;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public ProductSegment getProductSegment() {
        return productSegment;
    }

    @Override
    public Product getProduct() {
        return product;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setProductSegment(final ProductSegment productSegment) {
        this.productSegment = productSegment;
    }

    @Override
    public void setProduct(final Product product) {
        this.product = product;
    }


}
