package io.lanrara.core.statistic.service.dto;

import io.lanrara.common.util.MoneyUtil;
import io.lanrara.core.statistic.domain.PopularOrderItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.order.domain.OrderItem;
import org.springframework.beans.BeanUtils;

/**
 * The ordered quantity and prices of one SKU. Base prices are the SKU's catalog prices, retail
 * and sale prices those of the last item added; the price total is the sale price total less the
 * items' share of their orders' own discounts, and the discount rate is in percent of the base
 * retail price total. Dynamic price and item offer discounts are part of the sale prices here.
 */
@Getter
@Setter
public class PopularOrderItemDTO {

    private LocalDateTime availableAt;
    private Long productId;
    private Long skuId;
    private String name;
    private Long categoryId;
    private String model;
    private Integer itemQuantity = 0;
    private BigDecimal baseRetailPrice;
    private BigDecimal baseSalePrice;
    private BigDecimal retailPrice;
    private BigDecimal salePrice;
    private BigDecimal averagePrice;
    private BigDecimal baseRetailPriceTotal = BigDecimal.ZERO;
    private BigDecimal baseSalePriceTotal = BigDecimal.ZERO;
    private BigDecimal salePriceTotal = BigDecimal.ZERO;
    private BigDecimal priceTotal = BigDecimal.ZERO;
    private BigDecimal totalItemTaxableAmount = BigDecimal.ZERO;
    private BigDecimal dynamicPriceSaleTotal = BigDecimal.ZERO;
    private BigDecimal itemOfferSaleTotal = BigDecimal.ZERO;
    private BigDecimal orderOfferAdjustmentTotal = BigDecimal.ZERO;
    private BigDecimal averageDiscountRate = BigDecimal.ZERO;

    public PopularOrderItemDTO(Long productId, Sku sku) {
        this.productId = productId;
        this.skuId = sku.getId();
        this.baseRetailPrice = MoneyUtil.getAmount(sku.getRetailPrice());
        // With no sale price on the SKU, its retail price serves as the base sale price.
        this.baseSalePrice = MoneyUtil.getAmount(sku.getSalePrice() == null ? sku.getRetailPrice() : sku.getSalePrice());
    }

    /**
     * Copies the stored row, then sets by hand the fields whose names differ: quantity and the two
     * adjustment totals.
     */
    public PopularOrderItemDTO(PopularOrderItem item) {
        BeanUtils.copyProperties(item, this);
        itemQuantity = item.getQuantity();
        dynamicPriceSaleTotal = item.getDynamicPriceAdjustmentTotal();
        itemOfferSaleTotal = item.getOrderItemOfferAdjustmentTotal();
    }

    /**
     * Adds one order item with its share of its order's discount. Totals build up, while retail
     * and sale price are overwritten by each item.
     */
    public void add(OrderItem item, Money orderOfferShare) {
        BigDecimal quantity = BigDecimal.valueOf(item.getQuantity());
        itemQuantity += item.getQuantity();
        retailPrice = MoneyUtil.getAmount(item.getRetailPrice());
        salePrice = item.getPrice().getAmount();
        // Without a base price, the item's own sale price is used for it.
        baseRetailPriceTotal = baseRetailPriceTotal.add(baseRetailPrice == null ? salePrice.multiply(quantity) : baseRetailPrice.multiply(quantity));
        baseSalePriceTotal = baseSalePriceTotal.add(baseSalePrice == null ? salePrice.multiply(quantity) : baseSalePrice.multiply(quantity));
        salePriceTotal = salePriceTotal.add(item.getTotalPrice().getAmount());
        orderOfferAdjustmentTotal = orderOfferAdjustmentTotal.add(orderOfferShare.getAmount());
        // Recomputed from the running totals rather than added to, so the fields agree after every
        // call.
        priceTotal = salePriceTotal.subtract(orderOfferAdjustmentTotal);
        totalItemTaxableAmount = priceTotal;
        // Five decimals. For example, a price total of 100.00 over 3 items gives 33.33333.
        averagePrice = itemQuantity == 0 ? priceTotal : priceTotal.divide(BigDecimal.valueOf(itemQuantity), 5, RoundingMode.HALF_EVEN);
        // The rate keeps its last value while the base retail total is not above zero. Base 200.00
        // with price total 150.00 gives 25.00000 percent.
        if (baseRetailPriceTotal.signum() > 0) {
            averageDiscountRate = BigDecimal.valueOf(100).multiply(baseRetailPriceTotal.subtract(priceTotal)).divide(baseRetailPriceTotal, 5, RoundingMode.HALF_EVEN);
        }
    }
}
