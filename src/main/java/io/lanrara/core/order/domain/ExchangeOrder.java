package io.lanrara.core.order.domain;

/**
 * The order that sends the items of a returned claim again.
 */
public interface ExchangeOrder extends PlacedOrder {
}
