/*
 * Builds stock records for a batch of SKUs from the quantity stored on each SKU. Each record is
 * stamped with the location and fulfillment type read from the workflow state. A SKU whose stored
 * quantity is null gets no entry in the result.
 */
package org.dalnovan.core.inventory.service;

import io.lanrara.core.inventory.domain.dto.InventoryItem;
import io.lanrara.core.inventory.domain.dto.RequestInventoryDTO;
import io.lanrara.core.workflow.state.InventoryActivityState;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.inventory.service.type.InventoryType;
import org.springframework.stereotype.Service;

@Service("blInventoryService")
public class ContextualInventoryServiceImpl implements ContextualInventoryService {

    @Override
    public Map<Sku, RequestInventoryDTO> retrieveQuantitiesAvailable(Collection<Sku> skus, InventoryActivityState<?> state) {
        Map<Sku, RequestInventoryDTO> inventories = new HashMap<>();
        for (Sku sku : skus) {
            Integer quantity = sku.getQuantityAvailable();
            if (quantity != null) {
                // Any quantity above zero gives CHECK_QUANTITY and anything else gives
                // UNAVAILABLE; for example 3 is CHECK_QUANTITY, while 0 or -2 is UNAVAILABLE.
                RequestInventoryDTO inventory = new RequestInventoryDTO(sku.getId(), quantity > 0 ? InventoryType.CHECK_QUANTITY : InventoryType.UNAVAILABLE);
                // The item is built around the DTO and then set back on it, so the DTO and its
                // item refer to each other.
                inventories.put(sku, inventory.inventory(new InventoryItem<>(inventory).quantity(quantity).skuId(sku.getId())
                        .locationId(state.getLocationId()).fulfillmentType(state.getFulfillmentType())));
            }
        }
        // The map is keyed by SKU, so a SKU passed twice keeps only the entry written last.
        return inventories;
    }
}
