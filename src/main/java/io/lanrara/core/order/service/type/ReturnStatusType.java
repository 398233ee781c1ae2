/*
 * Declares four return-claim statuses as EnumType constants. It also gathers the type codes of
 * three of them into a list, which sets apart the returns whose items still count as remaining on
 * the order.
 */
package io.lanrara.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

import java.util.List;

/**
 * The progress of a return claim.
 */
public class ReturnStatusType extends EnumType<ReturnStatusType> {

    /**
     * REQUESTED is the only status not in getRemainQuantityCountables, so of these four statuses
     * it is the one whose return keeps its items from counting as remaining.
     */
    public static final ReturnStatusType REQUESTED = new ReturnStatusType(1, "REQUESTED", "Requested", "반품 요청", "global.type.return.status.type.requested");
    public static final ReturnStatusType CANCELLED = new ReturnStatusType(2, "CANCELLED", "Cancelled", "반품 철회", "global.type.return.status.type.cancelled");
    public static final ReturnStatusType REJECTED = new ReturnStatusType(3, "REJECTED", "Rejected", "반품 거부", "global.type.return.status.type.rejected");
    public static final ReturnStatusType ARCHIVED = new ReturnStatusType(4, "ARCHIVED", "Archived", "삭제됨", "global.type.return.status.type.archived");

    public ReturnStatusType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    /** The statuses of returns whose items still count as remaining on the order, as type strings. */
    public static List<String> getRemainQuantityCountables() {
        // Returns the type strings, not the constants, so the list suits comparison with stored
        // status strings, such as an in clause. List.of makes the list immutable, and a new one is
        // built on each call.
        return List.of(CANCELLED.getType(), REJECTED.getType(), ARCHIVED.getType());
    }
}
