package org.dalnovan.core.inventory.service;

import io.lanrara.core.inventory.domain.dto.RequestInventoryDTO;
import io.lanrara.core.workflow.state.InventoryActivityState;

import java.util.Collection;
import java.util.Map;

import org.dalnovan.core.catalog.domain.Sku;

/**
 * Inventory answers stamped with the location and fulfillment type of the workflow state.
 */
public interface ContextualInventoryService {

    /** The stock of each SKU that keeps one; a SKU without stored quantity is left out. */
    Map<Sku, RequestInventoryDTO> retrieveQuantitiesAvailable(Collection<Sku> skus, InventoryActivityState<?> state);
}
