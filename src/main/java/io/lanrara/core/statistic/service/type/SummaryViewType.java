/*
 * Defines the five statistic view types as constants, each with an order number, a type code, a
 * friendly name, a description and a message key. The order numbers run from 1 to 5 in the order
 * the constants are declared.
 */
package io.lanrara.core.statistic.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The statistic views, each served by one provider; the order is the providers' priority.
 */
public class SummaryViewType extends EnumType<SummaryViewType> {

    /**
     * The type code matches the constant's name in each of the five constants.
     */
    public static final SummaryViewType ORDER = new SummaryViewType(1, "ORDER", "Orders", "주문 요약", "global.type.summary.view.type.order");
    public static final SummaryViewType ORDER_DEVICE = new SummaryViewType(2, "ORDER_DEVICE", "Orders by Device", "기기별 주문", "global.type.summary.view.type.order.device");
    public static final SummaryViewType ORDER_PAYMENT = new SummaryViewType(3, "ORDER_PAYMENT", "Orders by Payment", "결제 수단별 주문", "global.type.summary.view.type.order.payment");
    public static final SummaryViewType FULFILLED_ITEM = new SummaryViewType(4, "FULFILLED_ITEM", "Fulfilled Items", "배송 완료 상품", "global.type.summary.view.type.fulfilled.item");
    public static final SummaryViewType POPULAR_ORDER_ITEM = new SummaryViewType(5, "POPULAR_ORDER_ITEM", "Popular Items", "인기 주문 상품", "global.type.summary.view.type.popular.order.item");

    /**
     * Public, so more view types can be built beside these constants. The arguments go to the base
     * type unchanged, in this order: order number, type code, friendly name, description, message
     * key.
     */
    public SummaryViewType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
