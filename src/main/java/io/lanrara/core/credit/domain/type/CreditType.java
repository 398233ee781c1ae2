package io.lanrara.core.credit.domain.type;

import io.lanrara.common.enumeration.EnumType;

import lombok.Getter;

/**
 * The kind of a credit account. A customer's own credit is kept in one account per customer; a
 * kind that is not assigned to a customer is issued as a new account each time, and its account
 * number is sent to the customer.
 */
@Getter
public class CreditType extends EnumType<CreditType> {

    public static final CreditType CUSTOMER_CREDIT = new CreditType(1, "CUSTOMER_CREDIT", "Customer Credit", "적립금", "global.type.credit.type.customer.credit", true);
    public static final CreditType GIFT_CARD = new CreditType(2, "GIFT_CARD", "Gift Card", "상품권", "global.type.credit.type.gift.card", false);

    /**
     * True makes issueCredit require a customer and reuse that customer's single account. False
     * opens a new account with no customer on every call.
     */
    private final boolean assignCustomer;

    public CreditType(int order, String type, String friendlyType, String description, String messageKey, boolean assignCustomer) {
        super(order, type, friendlyType, description, messageKey);
        this.assignCustomer = assignCustomer;
    }
}
