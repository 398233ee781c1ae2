/*
 * Modifier kinds as EnumType constants with one arithmetic rule: calculateResult subtracts for
 * SUBTRACTION and adds for every other constant. ModifierDTO handles PERCENTAGE itself instead of
 * calling this rule.
 */
package io.lanrara.common.util.type;

import io.lanrara.common.enumeration.EnumType;

import org.dalnovan.common.money.Money;

/**
 * How a value modifies an amount.
 */
public class ModifierType extends EnumType<ModifierType> {

    public static final ModifierType ADDITION = new ModifierType(1, "ADDITION", "Addition", "가산", "global.type.modifier.type.addition");
    public static final ModifierType SUBTRACTION = new ModifierType(2, "SUBTRACTION", "Subtraction", "감산", "global.type.modifier.type.subtraction");
    public static final ModifierType PERCENTAGE = new ModifierType(3, "PERCENTAGE", "Percentage", "비율", "global.type.modifier.type.percentage");

    public ModifierType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    /** Adds or subtracts the value from the origin. */
    public Money calculateResult(Money origin, Money value) {
        // With SUBTRACTION, origin 10000 and value 1500 give 8500; with ADDITION they give 11500.
        return SUBTRACTION.equals(this) ? origin.subtract(value) : origin.add(value);
    }
}
