/*
 * Names the two directions a credit transaction can take. In the transaction service, a deposit
 * records the amount as given and a subtraction records its negation, so an account's balance is
 * the plain sum of its amounts.
 */
package io.lanrara.core.credit.domain.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Whether a credit transaction deposits or subtracts.
 */
public class CreditProcessType extends EnumType<CreditProcessType> {

    public static final CreditProcessType ADD = new CreditProcessType(1, "ADD", "Add", "적립", "global.type.credit.process.type.add");
    public static final CreditProcessType SUBTRACT = new CreditProcessType(2, "SUBTRACT", "Subtract", "차감", "global.type.credit.process.type.subtract");

    public CreditProcessType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
