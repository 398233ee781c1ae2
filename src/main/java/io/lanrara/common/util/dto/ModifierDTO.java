package io.lanrara.common.util.dto;

import io.lanrara.common.util.type.ModifierType;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.dalnovan.common.money.Money;

/**
 * A price modifier as applied: its type and value, and whether it works on the sale price.
 */
@Getter
@AllArgsConstructor
public class ModifierDTO implements Serializable {

    private Long modifierId;
    private ModifierType modifierType;
    private BigDecimal modifierValue;
    private boolean useSalePrice;

    /**
     * The new sale price, worked from the sale price or else the retail price: PERCENTAGE takes
     * the value in percent off it (10 makes 10000 into 9000), the other types add or subtract the
     * value.
     */
    public Money calculate(Money retailPrice, Money salePrice) {
        Money base = useSalePrice ? salePrice : retailPrice;
        // PERCENTAGE is worked out here, since ModifierType.calculateResult would add the value as
        // an amount.
        if (ModifierType.PERCENTAGE.equals(modifierType)) {
            return base.subtract(base.rate(modifierValue.doubleValue()));
        }
        // The value takes the base's currency, so both amounts share one.
        return modifierType.calculateResult(base, new Money(modifierValue, base.getCurrency()));
    }
}
