package io.lanrara.core.order.service;

import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.cart.CartDTO;
import io.lanrara.core.order.service.dto.cart.CartOperationForm;
import io.lanrara.core.order.service.exception.CartOperationException;

import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.profile.core.domain.Customer;

/**
 * Carts kept as orders. The methods that change an order act only on an order of the given
 * customer, and fail with CartOperationException for any other.
 */
public interface CartService {

    /** The customer's named cart (of the name, or any for null) as a DTO, or null without one. */
    CartDTO getNamedCartDTO(Customer customer, String name);

    /** The customer's CALCULATOR order, where prices are tried out; a new one when there is none. */
    PlacedOrder findCalculatorCart(Customer customer) throws PricingException;

    /**
     * Puts the form's quantity of the SKU into the customer's order of the form, at the SKU's
     * current prices; a SKU that a dynamic price reaches goes in as a dynamic-price item.
     */
    Order addCart(Customer customer, CartOperationForm form) throws CartOperationException, PricingException;

    /** Takes every item out of the customer's order. */
    Order removeAllCartItems(Customer customer, Long orderId) throws CartOperationException, PricingException;
}
