/*
 * Maps one row of T_CATEGORY_PRODUCT_XREF, which lists a product in a category. ProductImpl reads
 * these rows back through allParentCategoryXrefs.
 */
package org.dalnovan.core.catalog.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_CATEGORY_PRODUCT_XREF")
@Getter
@Setter
public class CategoryProductXrefImpl implements CategoryProductXref {

    @Id
    @GeneratedValue
    @Column(name = "CATEGORY_PRODUCT_ID")
    protected Long id;

    /**
     * Both sides are required joins; the category-count queries in CatalogServiceImpl filter on
     * this category id.
     */
    @ManyToOne(targetEntity = CategoryImpl.class, optional = false)
    @JoinColumn(name = "CATEGORY_ID")
    protected Category category;

    @ManyToOne(targetEntity = ProductImpl.class, optional = false)
    @JoinColumn(name = "PRODUCT_ID")
    protected Product product;
}
