/*
 * Names the reasons an amount is deposited, as typed constants with an order, a code, labels and a
 * message key. When a deposit is recorded, the value EnumTypeUtil.getType returns for the
 * request's add type is stored as the transaction type.
 */
package io.lanrara.core.credit.domain.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Why an amount is deposited on a credit account.
 */
public class CreditAddType extends EnumType<CreditAddType> {

    public static final CreditAddType VOUCHER = new CreditAddType(1, "VOUCHER", "Voucher", "적립", "global.type.credit.add.type.voucher");
    public static final CreditAddType REFUND = new CreditAddType(2, "REFUND", "Refund", "환불", "global.type.credit.add.type.refund");

    public CreditAddType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
