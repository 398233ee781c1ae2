package org.dalnovan.core.order.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;

public interface OrderItem extends Serializable {

    Long getId();

    String getName();

    void setName(String name);

    Order getOrder();

    void setOrder(Order order);

    int getQuantity();

    void setQuantity(int quantity);

    Money getRetailPrice();

    void setRetailPrice(Money retailPrice);

    Money getSalePrice();

    void setSalePrice(Money salePrice);

    /** The sale price where there is one, else the retail price. */
    Money getPrice();

    /**
     * In OrderItemImpl this is getPrice() times the quantity, so a set sale price also sets the
     * total.
     */
    Money getTotalPrice();

    /** Whether the item is a part of a bundle; this program holds no bundles. */
    default boolean isBundleChildOrderItem() {
        return false;
    }
}
