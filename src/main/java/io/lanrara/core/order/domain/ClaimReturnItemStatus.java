/*
 * Declares one return status of a claim item; ClaimReturnItemStatusImpl keeps it as a string and
 * converts it to ReturnStatusType.
 */
package io.lanrara.core.order.domain;

import io.lanrara.core.order.service.type.ReturnStatusType;

import java.io.Serializable;

/**
 * The return status of a claim item.
 */
public interface ClaimReturnItemStatus extends Serializable {

    Long getId();

    ClaimItem getClaimItem();

    void setClaimItem(ClaimItem claimItem);

    ReturnStatusType getReturnStatusType();

    void setReturnStatusType(ReturnStatusType returnStatusType);
}
