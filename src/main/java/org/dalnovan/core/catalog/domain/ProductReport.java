/*
 * Maps to T_PRODUCT_REPORT, one row for each named value of a product.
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
 * A named value reported about a product, under a taxonomy of such reports.
 */
@Entity
@Table(name = "T_PRODUCT_REPORT")
@Getter
@Setter
public class ProductReport {

    @Id
    @GeneratedValue
    @Column(name = "PRODUCT_REPORT_ID")
    protected Long id;

    @ManyToOne(targetEntity = ProductImpl.class, optional = false)
    @JoinColumn(name = "PRODUCT_ID")
    protected Product product;

    /**
     * CatalogServiceImpl.getProductReportsById filters on this in memory, matching exactly.
     */
    @Column(name = "TAXONOMY")
    protected String taxonomy;

    /**
     * The key of the map that getProductReportsById builds, so the same name repeated under one
     * product keeps a single entry.
     */
    @Column(name = "REPORT_NAME")
    protected String name;

    @Column(name = "REPORT_VALUE")
    protected String value;
}
