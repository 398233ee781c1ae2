/*
 * Gathers the per-location stock items found for one SKU and inventory type. The SKU and type are
 * fixed at construction, and inventory appends items in call order and returns this for chaining.
 */
package io.lanrara.core.inventory.domain.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.dalnovan.core.inventory.service.type.InventoryType;

/**
 * The stock found for one SKU, as one item per location.
 */
@Getter
public class RequestInventoryDTO implements Serializable {

    private final Long skuId;
    private final InventoryType inventoryType;
    private final List<InventoryItem<RequestInventoryDTO>> items = new ArrayList<>();

    public RequestInventoryDTO(Long skuId, InventoryType inventoryType) {
        this.skuId = skuId;
        this.inventoryType = inventoryType;
    }

    public RequestInventoryDTO inventory(InventoryItem<RequestInventoryDTO> item) {
        items.add(item);
        return this;
    }

    /**
     * Sums over all items, so two items of the same location are both counted. Example: items of 2
     * and 5 give 7, and an empty list gives 0.
     */
    public int getTotalQuantity() {
        return items.stream().mapToInt(InventoryItem::getQuantity).sum();
    }
}
