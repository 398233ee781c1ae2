package io.lanrara.core.order.domain;

/**
 * The order that replaces a placed order after a claim cancels part of it.
 */
public interface ReplacedOrder extends PlacedOrder {
}
