/*
 * Carries a price comparison: the previous sale price, the optimum price, and two lists of detail
 * entries, one for dynamic prices and one for offers. It is built through the constructor, then
 * chained `with…`/`add…` calls or the setters. Java serialization succeeds only when the `Money`
 * values and detail entries it holds are serializable too.
 */
package io.lanrara.core.order.service.dto.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dalnovan.common.money.Money;

public class OptimumPriceDTO implements Serializable {

    /**
     * Both lists start empty, so the `add…` methods work at once. The `with…` methods and setters
     * replace a list, and later `add…` calls append to the replacement, which must then be mutable
     * and non-null.
     */
    protected List<OptimumPriceDetailDTO> dynamicPrices = new ArrayList<>();
    protected List<OptimumPriceDetailDTO> offers = new ArrayList<>();
    protected Money previousSalePrice;
    protected Money optimumPrice;

    public OptimumPriceDTO(Money previousSalePrice, Money optimumPrice) {
        this.previousSalePrice = previousSalePrice;
        this.optimumPrice = optimumPrice;
    }

    public OptimumPriceDTO withDynamicPrices(List<OptimumPriceDetailDTO> dynamicPrices) {
        this.dynamicPrices = dynamicPrices;
        return this;
    }

    public OptimumPriceDTO withOffers(List<OptimumPriceDetailDTO> offers) {
        this.offers = offers;
        return this;
    }

    public OptimumPriceDTO withPreviousSalePrice(Money previousSalePrice) {
        this.previousSalePrice = previousSalePrice;
        return this;
    }

    public OptimumPriceDTO withOptimumPrice(Money optimumPrice) {
        this.optimumPrice = optimumPrice;
        return this;
    }

    public OptimumPriceDTO addDynamicPrice(OptimumPriceDetailDTO dto) {
        this.dynamicPrices.add(dto);
        return this;
    }

    public OptimumPriceDTO addOffer(OptimumPriceDetailDTO dto) {
        this.offers.add(dto);
        return this;
    }

    public List<OptimumPriceDetailDTO> getDynamicPrices() {
        return dynamicPrices;
    }

    public List<OptimumPriceDetailDTO> getOffers() {
        return offers;
    }

    public Money getPreviousSalePrice() {
        return previousSalePrice;
    }

    public Money getOptimumPrice() {
        return optimumPrice;
    }

    public void setDynamicPrices(final List<OptimumPriceDetailDTO> dynamicPrices) {
        this.dynamicPrices = dynamicPrices;
    }

    public void setOffers(final List<OptimumPriceDetailDTO> offers) {
        this.offers = offers;
    }

    public void setPreviousSalePrice(final Money previousSalePrice) {
        this.previousSalePrice = previousSalePrice;
    }

    public void setOptimumPrice(final Money optimumPrice) {
        this.optimumPrice = optimumPrice;
    }
}
