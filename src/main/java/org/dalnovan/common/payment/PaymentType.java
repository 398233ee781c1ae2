/*
 * Defines two payment types as EnumType constants. When a list of them is sorted, CREDIT_CARD
 * (order 1) comes before CUSTOMER_CREDIT (order 2).
 */
package org.dalnovan.common.payment;

import io.lanrara.common.enumeration.EnumType;

/**
 * The ways an order is paid, ordered by their order value.
 */
public class PaymentType extends EnumType<PaymentType> implements Comparable<PaymentType> {

    public static final PaymentType CREDIT_CARD = new PaymentType(1, "CREDIT_CARD", "Credit Card", "신용카드", "global.type.payment.type.credit.card");
    public static final PaymentType CUSTOMER_CREDIT = new PaymentType(2, "CUSTOMER_CREDIT", "Customer Credit", "적립금", "global.type.payment.type.customer.credit");

    public PaymentType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    @Override
    public int compareTo(PaymentType other) {
        // Integer.compare gives the sign directly, without the overflow that subtracting the two
        // orders could cause.
        return Integer.compare(getOrder(), other.getOrder());
    }
}
