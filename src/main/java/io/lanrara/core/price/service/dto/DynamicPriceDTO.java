/*
 * Copies a dynamic price's id, name and description into final fields of a serializable value. It
 * leaves out rules and modifiers, so code that needs them reloads the entity by this id.
 */
package io.lanrara.core.price.service.dto;

import io.lanrara.core.price.domain.DynamicPrice;

import java.io.Serializable;

import lombok.Getter;

/**
 * A dynamic price available to the current customer and request.
 */
@Getter
public class DynamicPriceDTO implements Serializable {

    protected final Long id;
    protected final String name;
    protected final String description;

    public DynamicPriceDTO(DynamicPrice dynamicPrice) {
        this.id = dynamicPrice.getId();
        this.name = dynamicPrice.getName();
        this.description = dynamicPrice.getDescription();
    }
}
