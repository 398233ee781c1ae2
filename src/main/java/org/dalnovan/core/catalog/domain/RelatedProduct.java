/*
 * Maps to T_RELATED_PRODUCT. Each row links a related product to either a product or a category,
 * ranked by a sequence number.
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

/**
 * A product shown beside a product, or beside every product of a category, as its type says.
 */
@Entity
@Table(name = "T_RELATED_PRODUCT")
@Getter
@Setter
public class RelatedProduct {

    @Id
    @GeneratedValue
    @Column(name = "RELATED_PRODUCT_ID")
    protected Long id;

    @Column(name = "RELATED_PRODUCT_TYPE")
    protected String type;

    /**
     * Both anchors are optional joins; a row may name a product, a category, or both.
     */
    @ManyToOne(targetEntity = ProductImpl.class)
    @JoinColumn(name = "PRODUCT_ID")
    protected Product product;

    @ManyToOne(targetEntity = CategoryImpl.class)
    @JoinColumn(name = "CATEGORY_ID")
    protected Category category;

    /**
     * The product being shown; the one required join of the row.
     */
    @ManyToOne(targetEntity = ProductImpl.class, optional = false)
    @JoinColumn(name = "RELATED_ID")
    protected Product relatedProduct;

    @Column(name = "PROMOTION_MESSAGE")
    protected String promotionMessage;

    /**
     * A nullable Integer, so rows may have no position.
     */
    @Column(name = "SEQ")
    protected Integer sequence;
}
