/*
 * Maps one line of a bundle to T_SKU_BUNDLE_ITEM: a bundle, a SKU, a quantity and a price.
 */
package org.dalnovan.core.catalog.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

@Entity
@Table(name = "T_SKU_BUNDLE_ITEM")
@Getter
@Setter
public class SkuBundleItemImpl implements SkuBundleItem {

    @Id
    @GeneratedValue
    @Column(name = "SKU_BUNDLE_ITEM_ID")
    protected Long id;

    /**
     * Owning side of ProductBundleImpl.skuBundleItems, so setting the bundle here is what links
     * the item.
     */
    @ManyToOne(targetEntity = ProductBundleImpl.class, optional = false)
    @JoinColumn(name = "PRODUCT_BUNDLE_ID")
    protected ProductBundle bundle;

    @ManyToOne(targetEntity = SkuImpl.class, optional = false)
    @JoinColumn(name = "SKU_ID")
    protected Sku sku;

    /**
     * A nullable Integer; nothing here checks its range.
     */
    @Column(name = "QUANTITY")
    protected Integer quantity;

    /**
     * A price stored on the item itself, apart from the SKU's own prices.
     */
    @Column(name = "SALE_PRICE")
    protected Money salePrice;
}
