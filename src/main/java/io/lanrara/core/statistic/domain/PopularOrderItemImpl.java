/*
 * Maps one SKU's figures for an hour and site to the popular item table. It copies identity, name,
 * category and model alongside unit prices, totals and discount figures. The period and site
 * columns come from PeriodicStatisticImpl.
 */
package io.lanrara.core.statistic.domain;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_STATISTIC_POPULAR_ITEM")
@Getter
@Setter
public class PopularOrderItemImpl extends PeriodicStatisticImpl implements PopularOrderItem {

    @Id
    @GeneratedValue
    @Column(name = "POPULAR_ITEM_ID")
    protected Long id;

    /**
     * Product, SKU and category are stored as plain ids rather than associations, so a row can be
     * read without joining the catalog.
     */
    @Column(name = "PRODUCT_ID")
    protected Long productId;

    @Column(name = "SKU_ID")
    protected Long skuId;

    /**
     * Name and model are stored values in the row rather than looked up from the catalog when
     * read.
     */
    @Column(name = "NAME")
    protected String name;

    @Column(name = "CATEGORY_ID")
    protected Long categoryId;

    @Column(name = "MODEL")
    protected String model;

    @Column(name = "QUANTITY")
    protected Integer quantity;

    /**
     * Every money column uses precision 19 and scale 5, matching the five decimals
     * getOrderOfferShare divides to.
     */
    @Column(name = "BASE_RETAIL_PRICE", precision = 19, scale = 5)
    protected BigDecimal baseRetailPrice;

    @Column(name = "BASE_SALE_PRICE", precision = 19, scale = 5)
    protected BigDecimal baseSalePrice;

    @Column(name = "RETAIL_PRICE", precision = 19, scale = 5)
    protected BigDecimal retailPrice;

    @Column(name = "SALE_PRICE", precision = 19, scale = 5)
    protected BigDecimal salePrice;

    @Column(name = "AVERAGE_PRICE", precision = 19, scale = 5)
    protected BigDecimal averagePrice;

    @Column(name = "BASE_RETAIL_PRICE_TOTAL", precision = 19, scale = 5)
    protected BigDecimal baseRetailPriceTotal;

    @Column(name = "BASE_SALE_PRICE_TOTAL", precision = 19, scale = 5)
    protected BigDecimal baseSalePriceTotal;

    @Column(name = "SALE_PRICE_TOTAL", precision = 19, scale = 5)
    protected BigDecimal salePriceTotal;

    @Column(name = "PRICE_TOTAL", precision = 19, scale = 5)
    protected BigDecimal priceTotal;

    @Column(name = "TOTAL_ITEM_TAXABLE_AMOUNT", precision = 19, scale = 5)
    protected BigDecimal totalItemTaxableAmount;

    @Column(name = "DYNAMIC_PRICE_ADJUSTMENT_TOTAL", precision = 19, scale = 5)
    protected BigDecimal dynamicPriceAdjustmentTotal;

    @Column(name = "ORDER_ITEM_OFFER_ADJUSTMENT_TOTAL", precision = 19, scale = 5)
    protected BigDecimal orderItemOfferAdjustmentTotal;

    @Column(name = "ORDER_OFFER_ADJUSTMENT_TOTAL", precision = 19, scale = 5)
    protected BigDecimal orderOfferAdjustmentTotal;

    /**
     * Stored with the same scale as the money columns, although it holds a rate rather than an
     * amount.
     */
    @Column(name = "AVERAGE_DISCOUNT_RATE", precision = 19, scale = 5)
    protected BigDecimal averageDiscountRate;
}
