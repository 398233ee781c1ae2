/*
 * Immutable serializable snapshot of a product report's taxonomy, name and value, read once in the
 * constructor so later changes to the report do not show here.
 */
package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;

import lombok.Getter;

import org.dalnovan.core.catalog.domain.ProductReport;

@Getter
public class ProductReportValueDTO implements Serializable {

    private final String taxonomy;
    private final String name;
    private final String value;

    public ProductReportValueDTO(ProductReport report) {
        this.taxonomy = report.getTaxonomy();
        this.name = report.getName();
        this.value = report.getValue();
    }
}
