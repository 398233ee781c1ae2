/*
 * A bundle is a ProductImpl subtype whose own columns sit in T_PRODUCT_BUNDLE, joined to T_PRODUCT
 * by the JOINED inheritance.
 */
package org.dalnovan.core.catalog.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;

@Entity
@Table(name = "T_PRODUCT_BUNDLE")
@Getter
public class ProductBundleImpl extends ProductImpl implements ProductBundle {

    /**
     * Filled from the items' bundle side, in id order; it has a getter but no setter.
     */
    @OneToMany(mappedBy = "bundle", targetEntity = SkuBundleItemImpl.class)
    @OrderBy("id")
    protected List<SkuBundleItem> skuBundleItems = new ArrayList<>();
}
