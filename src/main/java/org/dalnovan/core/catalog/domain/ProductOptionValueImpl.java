/*
 * Maps one value of a product option to T_PRODUCT_OPTION_VALUE, along with the amount it adds to a
 * SKU price. SKUs link to these rows through T_SKU_OPTION_VALUE_XREF.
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
@Table(name = "T_PRODUCT_OPTION_VALUE")
@Getter
@Setter
public class ProductOptionValueImpl implements ProductOptionValue {

    @Id
    @GeneratedValue
    @Column(name = "PRODUCT_OPTION_VALUE_ID")
    protected Long id;

    /**
     * Required join; the option queries in CatalogServiceImpl group and filter values by this
     * option's id.
     */
    @ManyToOne(targetEntity = ProductOptionImpl.class, optional = false)
    @JoinColumn(name = "PRODUCT_OPTION_ID")
    protected ProductOption productOption;

    @Column(name = "ATTRIBUTE_VALUE")
    protected String attributeValue;

    /**
     * Left null when the value adds nothing; SkuImpl.getProductOptionValueAdjustments skips nulls.
     */
    @Column(name = "PRICE_ADJUSTMENT")
    protected Money priceAdjustment;
}
