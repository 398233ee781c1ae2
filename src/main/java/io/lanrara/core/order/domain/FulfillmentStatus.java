/*
 * Derives the delivery and completion checks from getStatus alone. Each check compares from the
 * constant's side, so a null status yields false for both.
 */
package io.lanrara.core.order.domain;

import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

/**
 * Something whose fulfillment has a status.
 */
public interface FulfillmentStatus {

    FulfillmentGroupStatusType getStatus();

    default boolean isDelivered() {
        return FulfillmentGroupStatusType.FULFILLED.equals(getStatus());
    }

    default boolean isCompleted() {
        return FulfillmentGroupStatusType.COMPLETED.equals(getStatus());
    }
}
