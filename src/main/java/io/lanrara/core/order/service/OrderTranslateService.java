package io.lanrara.core.order.service;

import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.PlacedOrderDTO;

/**
 * Turns orders into what their customers are shown.
 */
public interface OrderTranslateService {

    /** The order's applied offers with their adjusted amounts; refresh reloads the order first. */
    PlacedOrderDTO translatePlacedOrder(PlacedOrder order, boolean refresh);
}
