/*
 * Immutable serializable value of a product option, carrying the option id and the value id with
 * the value's text.
 */
package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class ProductOptionValueDTO implements Serializable {

    private final Long productOptionId;
    private final Long productOptionValueId;
    private final String value;

    public ProductOptionValueDTO(Long productOptionId, Long productOptionValueId, String value) {
        this.productOptionId = productOptionId;
        this.productOptionValueId = productOptionValueId;
        this.value = value;
    }
}
