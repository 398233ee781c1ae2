/*
 * Defines an inquiry type entry with a display name, a description and a priority. Entries nest
 * through parent and child links. Each entry can be limited to registered customers and tied to an
 * inquiry type and an order type.
 */
package io.lanrara.crm.inquiry.domain;

import io.lanrara.common.jpa.domain.template.Priority;
import io.lanrara.core.order.service.type.OrderType;
import io.lanrara.crm.inquiry.service.type.InquiryType;

import java.io.Serializable;
import java.util.List;

public interface InquiryTypeItem extends Serializable, Priority {

    Long getId();

    String getDisplayName();

    void setDisplayName(String displayName);

    String getDescription();

    void setDescription(String description);

    /**
     * Null at the top of the tree, by the usual reading of a parent link.
     */
    InquiryTypeItem getParentInquiryTypeItem();

    void setParentInquiryTypeItem(InquiryTypeItem parentInquiryTypeItem);

    /**
     * Returns the Boolean wrapper, so the value may be null, and callers that unbox it must check.
     */
    Boolean isRegisteredCustomerOnly();

    void setRegisteredCustomerOnly(Boolean registeredCustomerOnly);

    InquiryType getInquiryType();

    void setInquiryType(InquiryType inquiryType);

    /**
     * Per InquiryType, set for ORDER inquiries.
     */
    OrderType getOrderType();

    void setOrderType(OrderType orderType);

    List<InquiryTypeItem> getChildInquiryTypeItems();

    void setChildInquiryTypeItems(List<InquiryTypeItem> childInquiryTypeItems);
}
