/*
 * Defines seven kinds of payment transaction as EnumType constants, ordered 1 to 7 in declaration
 * order. Each passes to the EnumType constructor its order, a type code equal to its field name,
 * an English display name, a localized description and a message key. The class adds no state or
 * behaviour of its own.
 */
package org.dalnovan.common.payment;

import io.lanrara.common.enumeration.EnumType;

/**
 * What a payment transaction did.
 */
public class PaymentTransactionType extends EnumType<PaymentTransactionType> {

    public static final PaymentTransactionType AUTHORIZE = new PaymentTransactionType(1, "AUTHORIZE", "Authorize", "승인", "global.type.payment.transaction.type.authorize");
    public static final PaymentTransactionType CAPTURE = new PaymentTransactionType(2, "CAPTURE", "Capture", "매입", "global.type.payment.transaction.type.capture");
    public static final PaymentTransactionType AUTHORIZE_AND_CAPTURE = new PaymentTransactionType(3, "AUTHORIZE_AND_CAPTURE", "Authorize and Capture", "승인 및 매입", "global.type.payment.transaction.type.authorize.and.capture");
    public static final PaymentTransactionType REVERSE_AUTH = new PaymentTransactionType(4, "REVERSE_AUTH", "Reverse Authorize", "승인 취소", "global.type.payment.transaction.type.reverse.auth");
    public static final PaymentTransactionType REFUND = new PaymentTransactionType(5, "REFUND", "Refund", "환불", "global.type.payment.transaction.type.refund");
    public static final PaymentTransactionType VOID = new PaymentTransactionType(6, "VOID", "Void", "결제 취소", "global.type.payment.transaction.type.void");
    /**
     * Last in order; its display name reads Not Confirmed while its type code is UNCONFIRMED.
     */
    public static final PaymentTransactionType UNCONFIRMED = new PaymentTransactionType(7, "UNCONFIRMED", "Not Confirmed", "미확인", "global.type.payment.transaction.type.unconfirmed");

    public PaymentTransactionType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
