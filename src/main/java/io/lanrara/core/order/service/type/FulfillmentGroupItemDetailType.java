/*
 * Defines a fixed set of fulfillment states for a single order item. Each state carries a sort
 * order, a type key, display names, a message key, whether the item may still be cancelled or
 * returned, the matching fulfillment group status and a notification template. getParentType and
 * getExceptionalTypes arrange the states into a small tree by comparing type strings.
 * ORDER_SUBMITTED is the root, FULFILLED and CANCELLED sit under it, and the remaining states sit
 * under FULFILLED.
 */
package io.lanrara.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.notification.service.type.NotificationTemplateType;
import io.lanrara.common.util.ArrayUtil;

import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

public class FulfillmentGroupItemDetailType extends EnumType<FulfillmentGroupItemDetailType> {

    /**
     * Only this state and EXCHANGE_SUBMITTED are built as cancellable, and both map to the
     * REQUESTED group status.
     */
    public static final FulfillmentGroupItemDetailType ORDER_SUBMITTED = new FulfillmentGroupItemDetailType(1,
            "ORDER_SUBMITTED","Order Submitted","주문 완료","global.type.fulfillment.group.item.detail.type.order.submitted",true, false, FulfillmentGroupStatusType.REQUESTED, NotificationTemplateType.ORDER_SUBMITTED);

    /**
     * The only state built as returnable.
     */
    public static final FulfillmentGroupItemDetailType FULFILLED = new FulfillmentGroupItemDetailType(10,
            "FULFILLED","Fulfilled","배송 완료","global.type.fulfillment.group.item.detail.type.fulfilled",false, true, FulfillmentGroupStatusType.FULFILLED, NotificationTemplateType.FULFILLMENT_FULFILLED);

    /**
     * The constant name and its type key differ. getParentType and getExceptionalTypes compare by
     * key, so they match this constant on CONFIRMED, not COMPLETED.
     */
    public static final FulfillmentGroupItemDetailType COMPLETED = new FulfillmentGroupItemDetailType(20,
            "CONFIRMED","Confirmed","구매 확정","global.type.fulfillment.group.item.detail.type.completed", false, false, FulfillmentGroupStatusType.COMPLETED, NotificationTemplateType.FULFILLMENT_COMPLETED);

    public static final FulfillmentGroupItemDetailType CANCELLED = new FulfillmentGroupItemDetailType(30,
            "CANCELLED","Cancelled","취소됨","global.type.fulfillment.group.item.detail.type.cancelled",false, false, FulfillmentGroupStatusType.CANCELLED, NotificationTemplateType.CLAIM_CANCELLED);

    /**
     * RETURNED and EXCHANGED have no group status, so getFulfillmentGroupStatusType returns null
     * for both, and they share one notification template.
     */
    public static final FulfillmentGroupItemDetailType RETURNED = new FulfillmentGroupItemDetailType(40,
            "RETURNED","Returned","반품됨","global.type.fulfillment.group.item.detail.type.returned",false, false, null, NotificationTemplateType.CLAIM_RETURN_REQUESTED);

    public static final FulfillmentGroupItemDetailType EXCHANGED = new FulfillmentGroupItemDetailType(50,
            "EXCHANGED","Exchanged","교환됨","global.type.fulfillment.group.item.detail.type.exchanged",false, false, null, NotificationTemplateType.CLAIM_RETURN_REQUESTED);

    public static final FulfillmentGroupItemDetailType EXCHANGE_SUBMITTED = new FulfillmentGroupItemDetailType(60,
            "EXCHANGE_SUBMITTED","Exchange Submitted","교환 주문 완료","global.type.fulfillment.group.item.detail.type.exchange.submitted",true, false, FulfillmentGroupStatusType.REQUESTED, NotificationTemplateType.CLAIM_RETURN_SUBMITTED);

    /**
     * Uses the eight-argument constructor, so its notification template stays null. The largest
     * int as its order puts it after every other state when states are ordered by that value.
     */
    public static final FulfillmentGroupItemDetailType ARCHIVED = new FulfillmentGroupItemDetailType(Integer.MAX_VALUE,
            "ARCHIVED","Archived","삭제됨","global.type.fulfillment.group.item.detail.type.archived",false, false, null);

    protected boolean cancellable;
    protected boolean returnable;
    protected FulfillmentGroupStatusType fulfillmentGroupStatusType;
    /**
     * Null when the eight-argument constructor was used.
     */
    protected NotificationTemplateType notificationTemplateType;

    public FulfillmentGroupItemDetailType(int order, String type, String friendlyType, String description, String messageKey,
            boolean cancellable, boolean returnable, FulfillmentGroupStatusType fulfillmentGroupStatusType) {
        super(order, type, friendlyType, description, messageKey);
        this.cancellable = cancellable;
        this.returnable = returnable;
        this.fulfillmentGroupStatusType = fulfillmentGroupStatusType;
    }

    public FulfillmentGroupItemDetailType(int order, String type, String friendlyType, String description, String messageKey,
            boolean cancellable, boolean returnable, FulfillmentGroupStatusType fulfillmentGroupStatusType,
            NotificationTemplateType notificationTemplateType) {
        super(order, type, friendlyType, description, messageKey);
        this.cancellable = cancellable;
        this.returnable = returnable;
        this.fulfillmentGroupStatusType = fulfillmentGroupStatusType;
        this.notificationTemplateType = notificationTemplateType;
    }

    /**
     * Returns the state one level up, matched by type key. FULFILLED or CANCELLED give
     * ORDER_SUBMITTED, and ORDER_SUBMITTED gives null as the root. Every other state, including
     * EXCHANGE_SUBMITTED and ARCHIVED, falls into the last branch and gives FULFILLED.
     */
    public FulfillmentGroupItemDetailType getParentType() {
        if (this.getType().equals(FulfillmentGroupItemDetailType.FULFILLED.getType())
                || this.getType().equals(FulfillmentGroupItemDetailType.CANCELLED.getType())) {
            return FulfillmentGroupItemDetailType.ORDER_SUBMITTED;
        } else if (this.getType().equals(FulfillmentGroupItemDetailType.ORDER_SUBMITTED.getType()))
            return null;
        else {
            return FulfillmentGroupItemDetailType.FULFILLED;
        }
    }

    /**
     * Returns the sibling group a state belongs to, matched by type key. FULFILLED gives CANCELLED
     * and FULFILLED, and CANCELLED gives only itself. COMPLETED, RETURNED or EXCHANGED give those
     * three plus EXCHANGE_SUBMITTED.
     */
    public FulfillmentGroupItemDetailType[] getExceptionalTypes() {
        if (this.getType().equals(FulfillmentGroupItemDetailType.FULFILLED.getType())) {
            return ArrayUtil.make(FulfillmentGroupItemDetailType.CANCELLED, FulfillmentGroupItemDetailType.FULFILLED);
        } else if (this.getType().equals(FulfillmentGroupItemDetailType.CANCELLED.getType())) {
            return ArrayUtil.make(FulfillmentGroupItemDetailType.CANCELLED);
        } else if (this.getType().equals(FulfillmentGroupItemDetailType.COMPLETED.getType()) || this.getType().equals(FulfillmentGroupItemDetailType.RETURNED.getType()) || this.getType().equals(FulfillmentGroupItemDetailType.EXCHANGED.getType())) {
            return ArrayUtil.make(FulfillmentGroupItemDetailType.COMPLETED, FulfillmentGroupItemDetailType.RETURNED, FulfillmentGroupItemDetailType.EXCHANGED,
                    FulfillmentGroupItemDetailType.EXCHANGE_SUBMITTED);
        }
        // ORDER_SUBMITTED, EXCHANGE_SUBMITTED and ARCHIVED reach this line, so callers must handle
        // null.
        return null;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public boolean isReturnable() {
        return returnable;
    }

    public FulfillmentGroupStatusType getFulfillmentGroupStatusType() {
        return fulfillmentGroupStatusType;
    }

    public NotificationTemplateType getNotificationTemplateType() {
        return notificationTemplateType;
    }

}
