/*
 * Declares the reserved notification templates as EnumType constants. ReservedNotificationHelper
 * uses each constant's type string as both the template alias and the endpoint type of the message
 * it builds. Each constant registers under its type string when the class is initialized, so
 * EnumType.getInstance can find it again from the stored string.
 */
package io.lanrara.common.notification.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The notification sent on an order or claim event.
 */
public class NotificationTemplateType extends EnumType<NotificationTemplateType> {

    /**
     * The order values are 1 and then steps of ten from 10 to 80, and getInstances returns the
     * constants sorted by them. A new constant with order 15 would therefore fall between
     * ORDER_SUBMITTED and FULFILLMENT_COMPLETED.
     */
    public static final NotificationTemplateType ORDER_SUBMITTED = new NotificationTemplateType(1, "ORDER_SUBMITTED", "Order Submitted", "주문 완료", "global.type.notification.template.type.order.submitted");
    public static final NotificationTemplateType FULFILLMENT_FULFILLED = new NotificationTemplateType(10, "FULFILLMENT_FULFILLED", "Fulfilled", "배송 완료", "global.type.notification.template.type.fulfillment.fulfilled");
    public static final NotificationTemplateType FULFILLMENT_COMPLETED = new NotificationTemplateType(20, "FULFILLMENT_COMPLETED", "Completed", "구매 확정", "global.type.notification.template.type.fulfillment.completed");
    public static final NotificationTemplateType CLAIM_CANCELLED = new NotificationTemplateType(30, "CLAIM_CANCELLED", "Claim Cancelled", "주문 취소", "global.type.notification.template.type.claim.cancelled");
    public static final NotificationTemplateType CLAIM_RETURN_REQUESTED = new NotificationTemplateType(40, "CLAIM_RETURN_REQUESTED", "Return Requested", "반품 요청", "global.type.notification.template.type.claim.return.requested");
    public static final NotificationTemplateType CLAIM_RETURN_SUBMITTED = new NotificationTemplateType(50, "CLAIM_RETURN_SUBMITTED", "Return Submitted", "교환 주문 완료", "global.type.notification.template.type.claim.return.submitted");
    public static final NotificationTemplateType REVIEW_CREATED = new NotificationTemplateType(60, "REVIEW_CREATED", "Review Created", "상품평 작성", "global.type.notification.template.type.review.created");
    public static final NotificationTemplateType REVIEW_APPROVED = new NotificationTemplateType(70, "REVIEW_APPROVED", "Review Approved", "상품평 승인", "global.type.notification.template.type.review.approved");
    public static final NotificationTemplateType REVIEW_REJECTED = new NotificationTemplateType(80, "REVIEW_REJECTED", "Review Rejected", "상품평 승인 거부", "global.type.notification.template.type.review.rejected");

    /**
     * The constructor is public, so other classes can add template types. The EnumType constructor
     * registers with putIfAbsent, so a repeated type string keeps the first constant under that
     * key.
     */
    public NotificationTemplateType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
