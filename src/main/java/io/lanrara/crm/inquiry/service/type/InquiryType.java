package io.lanrara.crm.inquiry.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * What an inquiry is about. An ORDER inquiry names an order type.
 */
public class InquiryType extends EnumType<InquiryType> {

    /**
     * Arguments are order, type code, English name, Korean description and message key.
     */
    public static final InquiryType COMMON = new InquiryType(1, "COMMON", "Common", "일반 문의", "global.type.inquiry.type.common");
    /**
     * Inquiries of this type name an order type.
     */
    public static final InquiryType ORDER = new InquiryType(2, "ORDER", "Order", "주문 문의", "global.type.inquiry.type.order");

    public InquiryType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
