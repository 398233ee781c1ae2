package org.dalnovan.core.order.service.call;

/**
 * A request to gift wrap order items. Gift wrapping is not part of this program.
 */
public class GiftWrapOrderItemRequest {
}
