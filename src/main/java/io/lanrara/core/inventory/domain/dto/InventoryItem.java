/*
 * Holds one location's quantity of a SKU, with its fulfillment type, tied back to the request
 * object it answers. The request is fixed at construction, and the other values are set afterwards
 * through chained setters that each return this.
 */
package io.lanrara.core.inventory.domain.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import lombok.Getter;

import org.dalnovan.core.order.service.type.FulfillmentType;

/**
 * A quantity of a SKU at one location, kept for the request it answers.
 */
@Getter
public class InventoryItem<T> implements Serializable {

    /**
     * Skipped by JSON and, being transient, by Java serialization, so a deserialized item has a
     * null request.
     */
    @JsonIgnore
    private final transient T request;
    /**
     * Zero until quantity is called.
     */
    private int quantity;
    private Long skuId;
    private Long locationId;
    private FulfillmentType fulfillmentType;

    public InventoryItem(T request) {
        this.request = request;
    }

    public InventoryItem<T> quantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public InventoryItem<T> skuId(Long skuId) {
        this.skuId = skuId;
        return this;
    }

    public InventoryItem<T> locationId(Long locationId) {
        this.locationId = locationId;
        return this;
    }

    public InventoryItem<T> fulfillmentType(FulfillmentType fulfillmentType) {
        this.fulfillmentType = fulfillmentType;
        return this;
    }
}
