package io.lanrara.core.order.domain;

import io.lanrara.core.order.service.type.ReturnStatusType;

/**
 * A claim that returns items of a placed order.
 */
public interface ClaimReturn extends Claim {

    /**
     * The status of the whole return; each item also keeps its own status.
     */
    ReturnStatusType getReturnStatusType();

    void setReturnStatusType(ReturnStatusType returnStatusType);
}
