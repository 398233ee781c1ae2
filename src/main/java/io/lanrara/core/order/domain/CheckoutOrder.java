package io.lanrara.core.order.domain;

/**
 * The order of a customer's checkout.
 */
public interface CheckoutOrder extends PlacedOrder {
}
