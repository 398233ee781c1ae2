/*
 * Collects price modifiers and applies them to a SKU's default prices. addModifier appends
 * modifiers in call order, and calculateSalePrice folds them over the default sale price. The
 * prices field holds a finished result separately and is filled only through setPrices.
 */
package io.lanrara.core.price.service.dto;

import io.lanrara.common.util.dto.ModifierDTO;
import io.lanrara.common.util.type.ModifierType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.catalog.domain.ProductOptionValueImpl;
import org.dalnovan.core.catalog.domain.Sku;

/**
 * 가격 계산 과정시 정보를 담을 Result DTO
 */
public class DynamicPriceCalculator implements Serializable {

    private List<ModifierDTO> modifiers = new ArrayList<>();

    /**
     * Returns this so calls can be chained; duplicates are kept, and each one is applied.
     */
    public DynamicPriceCalculator addModifier(Long modifierId, ModifierType modifierType, BigDecimal modifierValue, boolean useSalePrice) {
        modifiers.add(new ModifierDTO(modifierId, modifierType, modifierValue, useSalePrice));
        return this;
    }

    public Money calculateRetailPrice(Sku sku) {
        return sku.getDefaultPrice(false);
    }

    public Money calculateAdjustmentPrice(ProductOptionValueImpl productOptionValueImpl, Money priceAdjustment) {
        return priceAdjustment;
    }

    public Money calculateSalePrice(Sku sku) {
        Money retailPrice = sku.getDefaultPrice(false);
        Money salePrice = sku.getDefaultPrice(true);

        // Each modifier gets the unchanged retail price and the sale price produced by the one
        // before it, so insertion order can change the result.
        for (ModifierDTO modifier : CollectionUtils.emptyIfNull(modifiers)) {
            salePrice = modifier.calculate(retailPrice, salePrice);
        }

        // With no modifiers, this is the SKU's default sale price unchanged.
        return salePrice;
    }

    public boolean isModified() {
        return CollectionUtils.isNotEmpty(modifiers);
    }

    public List<Long> getModifierIds() {
        // Returns null rather than an empty list when there are no modifiers.
        if (CollectionUtils.isEmpty(modifiers)) return null;
        return modifiers.stream().map(ModifierDTO::getModifierId).collect(Collectors.toList());
    }

    public List<ModifierDTO> getModifiers() {
        // The live list is returned, so anything added through it also takes part in
        // calculateSalePrice.
        return modifiers;
    }

    /**
     * Not filled by calculateSalePrice; hasPrices stays false until setPrices gets a non-null
     * value.
     */
    private DynamicSkuPrices prices;

    /** Whether the modifiers gave the SKU prices. */
    public boolean hasPrices() {
        return prices != null;
    }

    public DynamicSkuPrices getPrices() {
        return prices;
    }

    public void setPrices(DynamicSkuPrices prices) {
        this.prices = prices;
    }
}
