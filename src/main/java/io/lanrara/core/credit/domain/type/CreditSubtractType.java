/*
 * Names the reasons an amount is taken from an account. When a subtraction is recorded, the value
 * EnumTypeUtil.getType returns for the request's subtract type is stored next to the negated
 * amount.
 */
package io.lanrara.core.credit.domain.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Why an amount is taken from a credit account.
 */
public class CreditSubtractType extends EnumType<CreditSubtractType> {

    public static final CreditSubtractType PURCHASE = new CreditSubtractType(1, "PURCHASE", "Purchase", "구매 사용", "global.type.credit.subtract.type.purchase");

    public CreditSubtractType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
