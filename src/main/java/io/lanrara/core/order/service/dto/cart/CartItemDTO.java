package io.lanrara.core.order.service.dto.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.order.domain.DiscreteOrderItem;

/**
 * A cart item: its SKU and product, whether it can be ordered, and the offers on it.
 */
@Getter
public class CartItemDTO implements Serializable {

    protected final Long orderItemId;
    protected final Long skuId;
    protected final Long productId;
    protected final Boolean ableOrder;
    /**
     * Starts empty; the constructor does not fill it from the item.
     */
    protected List<CartOfferDTO> itemCartOffers = new ArrayList<>();

    public CartItemDTO(DiscreteOrderItem item) {
        Sku sku = item.getSku();
        this.orderItemId = item.getId();
        this.skuId = sku.getId();
        // A SKU without a product gives a null product id.
        this.productId = sku.getProduct() == null ? null : sku.getProduct().getId();
        // The item can be ordered only while its SKU is active.
        this.ableOrder = sku.isActive();
    }
}
