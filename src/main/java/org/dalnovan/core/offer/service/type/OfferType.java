/*
 * Declares the two offer kinds as EnumType constants. OfferServiceImpl discounts item by item only
 * for ORDER_ITEM, and discounts the whole item total once for ORDER or any other value.
 */
package org.dalnovan.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * What an offer discounts.
 */
public class OfferType extends EnumType<OfferType> {

    public static final OfferType ORDER = new OfferType(2, "ORDER", "Order", "주문 할인", "global.type.offer.type.order");
    public static final OfferType ORDER_ITEM = new OfferType(1, "ORDER_ITEM", "Order Item", "상품 할인", "global.type.offer.type.order.item");

    public OfferType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
