package io.lanrara.core.order.service.dto.cart;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A request to put a quantity of a product's SKU into a cart.
 */
@Getter
@Setter
public class CartOperationForm implements Serializable {

    protected Long orderId;
    protected Long productId;
    protected Long skuId;
    /**
     * A primitive int, so zero when unset, and addCart takes it as given.
     */
    protected int quantity;
}
