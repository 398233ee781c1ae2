/*
 * Serializable product option with an id and label, to which its assigned values are appended one
 * by one.
 */
package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * A product option with the values that the product's SKUs carry.
 */
@Getter
public class ProductOptionDTO implements Serializable {

    private final Long productOptionId;
    private final String label;
    private final List<ProductOptionValueDTO> assignedValues = new ArrayList<>();

    public ProductOptionDTO(Long productOptionId, String label) {
        this.productOptionId = productOptionId;
        this.label = label;
    }

    /**
     * Appends without checking for duplicates or that the value's option id matches this option.
     */
    public void addAssignedValue(ProductOptionValueDTO value) {
        assignedValues.add(value);
    }
}
