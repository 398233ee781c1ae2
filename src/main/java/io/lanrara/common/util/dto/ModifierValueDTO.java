/*
 * Pairs a ModifierType with an amount and applies it to an origin. The value is wrapped as Money
 * in the origin's currency so the arithmetic works on matching currencies.
 */
package io.lanrara.common.util.dto;

import io.lanrara.common.util.type.ModifierType;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.dalnovan.common.money.Money;

/**
 * A value and how it modifies an amount.
 */
@Getter
@AllArgsConstructor
public class ModifierValueDTO implements Serializable {

    private ModifierType modifierType;
    private BigDecimal value;

    /**
     * Every type but SUBTRACTION adds the value, so ADDITION with 500 on 10000 gives 10500.
     */
    public Money calculateResult(Money origin) {
        return modifierType.calculateResult(origin, new Money(value, origin.getCurrency()));
    }
}
