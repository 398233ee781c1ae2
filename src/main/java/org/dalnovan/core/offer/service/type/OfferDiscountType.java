/*
 * Declares the three discount kinds as constants of the shared EnumType base, passing each one's
 * ordering number, type code, names and message key straight to the base constructor.
 * OfferServiceImpl.discount matches AMOUNT_OFF and FIX_PRICE by equals and sends any other value,
 * PERCENT_OFF among them, down the rate path.
 */
package org.dalnovan.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * How an offer's value discounts a price: a percentage off, an amount off, or a fixed price.
 */
public class OfferDiscountType extends EnumType<OfferDiscountType> {

    public static final OfferDiscountType PERCENT_OFF = new OfferDiscountType(1, "PERCENT_OFF", "Percent Off", "정률 할인", "global.type.offer.discount.type.percent.off");
    public static final OfferDiscountType AMOUNT_OFF = new OfferDiscountType(2, "AMOUNT_OFF", "Amount Off", "정액 할인", "global.type.offer.discount.type.amount.off");
    public static final OfferDiscountType FIX_PRICE = new OfferDiscountType(3, "FIX_PRICE", "Fixed Price", "고정 가격", "global.type.offer.discount.type.fix.price");

    public OfferDiscountType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
