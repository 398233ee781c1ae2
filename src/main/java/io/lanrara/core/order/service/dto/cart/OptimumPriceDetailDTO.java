/*
 * Describes one discount step through chained with-methods that each set one field and return
 * this. Nothing ties the rate to the amount, so each holds only what the caller gives it and stays
 * null otherwise.
 */
package io.lanrara.core.order.service.dto.cart;

import java.io.Serializable;

import lombok.Getter;

import org.dalnovan.common.money.Money;

/**
 * One step down to the optimum price: a dynamic price or an offer, and what it takes off.
 */
@Getter
public class OptimumPriceDetailDTO implements Serializable {

    protected String promotionName;
    protected String marketingMessage;
    protected Double discountRate;
    protected Money discountAmount;

    public OptimumPriceDetailDTO withPromotionName(String promotionName) {
        this.promotionName = promotionName;
        return this;
    }

    public OptimumPriceDetailDTO withMarketingMessage(String marketingMessage) {
        this.marketingMessage = marketingMessage;
        return this;
    }

    public OptimumPriceDetailDTO withDiscountRate(Double discountRate) {
        this.discountRate = discountRate;
        return this;
    }

    public OptimumPriceDetailDTO withDiscountAmount(Money discountAmount) {
        this.discountAmount = discountAmount;
        return this;
    }
}
