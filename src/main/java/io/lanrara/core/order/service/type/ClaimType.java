package io.lanrara.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * What a claim asks for: cancelling items before they ship, or returning them after.
 */
public class ClaimType extends EnumType<ClaimType> {

    /**
     * These are separate from OrderType's CANCEL and RETURN, which have the same names. The two
     * are not interchangeable.
     */
    public static final ClaimType CANCEL = new ClaimType(1, "CANCEL", "Cancel", "취소", "global.type.claim.type.cancel");
    public static final ClaimType RETURN = new ClaimType(2, "RETURN", "Return", "반품", "global.type.claim.type.return");

    public ClaimType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
