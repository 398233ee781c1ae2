/*
 * Persists an order item for one SKU in a table of its own, joined to the base order item table.
 * Setting the SKU copies its name, and updateSaleAndRetailPrices copies its retail and sale
 * prices.
 */
package org.dalnovan.core.order.domain;

import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;

import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.catalog.domain.SkuImpl;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_DISCRETE_ORDER_ITEM")
public class DiscreteOrderItemImpl extends OrderItemImpl implements DiscreteOrderItem {

    @ManyToOne(targetEntity = SkuImpl.class)
    @JoinColumn(name = "SKU_ID")
    @Getter
    protected Sku sku;

    @Override
    public void setSku(Sku sku) {
        this.sku = sku;
        // The item's name follows the SKU chosen, so the SKU passed here must not be null.
        this.name = sku.getName();
    }

    @Override
    public boolean updateSaleAndRetailPrices() {
        // Compares the prices before overwriting them, so the result reports whether either one
        // differed. Objects.equals counts null on both sides as equal.
        boolean changed = !Objects.equals(getRetailPrice(), sku.getRetailPrice()) || !Objects.equals(getSalePrice(), sku.getSalePrice());
        setRetailPrice(sku.getRetailPrice());
        setSalePrice(sku.getSalePrice());
        return changed;
    }
}
