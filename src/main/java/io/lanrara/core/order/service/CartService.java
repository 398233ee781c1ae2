package io.lanrara.core.order.service;

import io.lanrara.core.order.service.dto.cart.CartDTO;

import org.dalnovan.profile.core.domain.Customer;

public interface CartService {

    /** The customer's named cart (of the name, or any for null) as a DTO, or null without one. */
    CartDTO getNamedCartDTO(Customer customer, String name);
}
