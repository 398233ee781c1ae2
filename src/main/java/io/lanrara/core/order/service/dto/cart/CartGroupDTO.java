/*
 * Fixes the fulfillment type at construction. Callers fill the mutable item list through getItems,
 * as getNamedCartDTO does.
 */
package io.lanrara.core.order.service.dto.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.dalnovan.core.order.service.type.FulfillmentType;

/**
 * The cart items that reach the customer in one way.
 */
@Getter
public class CartGroupDTO implements Serializable {

    protected final FulfillmentType fulfillmentType;
    protected List<CartItemDTO> items = new ArrayList<>();

    public CartGroupDTO(FulfillmentType fulfillmentType) {
        this.fulfillmentType = fulfillmentType;
    }
}
