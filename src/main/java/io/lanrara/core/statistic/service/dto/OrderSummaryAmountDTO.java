/*
 * Sums the amounts of the checked out orders passed to add, one call per order. Each call adds the
 * order's own totals, then the prices of its items, then the prices and tax of its fulfillment
 * groups. All sums start at zero, and a missing Money value is skipped.
 */
package io.lanrara.core.statistic.service.dto;

import io.lanrara.common.util.MoneyUtil;

import java.math.BigDecimal;

import lombok.Getter;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;

/**
 * The sums over a set of checked out orders. The checkout total is what the orders paid, or what
 * they paid with one payment type when the set is of that type.
 */
@Getter
public class OrderSummaryAmountDTO {

    /**
     * Counts the calls to add, so an order added twice is counted and summed twice.
     */
    private int count;
    /**
     * Every sum starts at zero, so plus always has a non-null sum to add to.
     */
    private BigDecimal checkoutTotal = BigDecimal.ZERO;
    private BigDecimal subTotal = BigDecimal.ZERO;
    private BigDecimal retailPrice = BigDecimal.ZERO;
    private BigDecimal salePrice = BigDecimal.ZERO;
    private BigDecimal offerAmount = BigDecimal.ZERO;
    private BigDecimal totalFulfillmentCharges = BigDecimal.ZERO;
    private BigDecimal retailFulfillmentPrice = BigDecimal.ZERO;
    private BigDecimal saleFulfillmentPrice = BigDecimal.ZERO;
    private BigDecimal totalTax = BigDecimal.ZERO;

    public void add(Order order, Money paid) {
        count++;
        checkoutTotal = plus(checkoutTotal, paid);
        subTotal = plus(subTotal, order.getSubTotal());
        // The order's total adjustment value is summed here as the offer amount.
        offerAmount = plus(offerAmount, order.getTotalAdjustmentsValue());
        totalFulfillmentCharges = plus(totalFulfillmentCharges, order.getTotalShipping());
        for (OrderItem item : order.getOrderItems()) {
            // A missing retail price counts as zero before it is multiplied by the quantity; for
            // example, a retail price of 12.00 with quantity 3 adds 36.00.
            retailPrice = plus(retailPrice, MoneyUtil.orZero(item.getRetailPrice()).multiply(item.getQuantity()));
            salePrice = plus(salePrice, item.getTotalPrice());
        }
        // Fulfillment prices and tax come from the groups, not the items, so each is counted once
        // per group.
        for (FulfillmentGroup group : order.getFulfillmentGroups()) {
            retailFulfillmentPrice = plus(retailFulfillmentPrice, group.getRetailFulfillmentPrice());
            saleFulfillmentPrice = plus(saleFulfillmentPrice, group.getSaleFulfillmentPrice());
            totalTax = plus(totalTax, group.getTotalTax());
        }
    }

    /**
     * Adds the amount of a Money to the sum, or returns the sum unchanged when the Money is null;
     * for example, 5.00 plus null stays 5.00.
     */
    static BigDecimal plus(BigDecimal sum, Money money) {
        return money == null ? sum : sum.add(money.getAmount());
    }
}
