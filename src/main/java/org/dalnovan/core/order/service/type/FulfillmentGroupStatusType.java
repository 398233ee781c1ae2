/*
 * Defines the five statuses of a fulfillment group as constants of a library enum type. Each
 * constant passes a sort order, a type code, an English label, a localized description and a
 * message key to the base type.
 */
package org.dalnovan.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The progress of a fulfillment group, in order.
 */
public class FulfillmentGroupStatusType extends EnumType<FulfillmentGroupStatusType> {

    /**
     * The first argument gives the position in the sequence, from 1 to 5. It runs from request
     * through processing and fulfillment to completion, and cancellation comes last at 5.
     */
    public static final FulfillmentGroupStatusType REQUESTED = new FulfillmentGroupStatusType(1, "REQUESTED", "Requested", "출고 요청", "global.type.fulfillment.group.status.type.requested");
    public static final FulfillmentGroupStatusType PROCESSING = new FulfillmentGroupStatusType(2, "PROCESSING", "Processing", "출고 처리 중", "global.type.fulfillment.group.status.type.processing");
    public static final FulfillmentGroupStatusType FULFILLED = new FulfillmentGroupStatusType(3, "FULFILLED", "Fulfilled", "배송 완료", "global.type.fulfillment.group.status.type.fulfilled");
    public static final FulfillmentGroupStatusType COMPLETED = new FulfillmentGroupStatusType(4, "COMPLETED", "Completed", "구매 확정", "global.type.fulfillment.group.status.type.completed");
    public static final FulfillmentGroupStatusType CANCELLED = new FulfillmentGroupStatusType(5, "CANCELLED", "Cancelled", "취소됨", "global.type.fulfillment.group.status.type.cancelled");

    /**
     * Public, so code can create statuses beyond these five constants; the arguments go unchanged
     * to the library base type.
     */
    public FulfillmentGroupStatusType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
