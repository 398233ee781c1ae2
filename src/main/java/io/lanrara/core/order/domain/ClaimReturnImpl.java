/*
 * Adds a return status to the claim in T_CLAIM_RETURN. The status is stored as its type string and
 * converted to and from ReturnStatusType by EnumTypeUtil, and it decides whether the claim still
 * counts.
 */
package io.lanrara.core.order.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.order.service.type.ReturnStatusType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "T_CLAIM_RETURN")
public class ClaimReturnImpl extends ClaimImpl implements ClaimReturn {

    /**
     * A new return starts as REQUESTED before any setter runs.
     */
    @Column(name = "RETURN_STATUS")
    protected String returnStatusType = ReturnStatusType.REQUESTED.getType();

    @Override
    public ReturnStatusType getReturnStatusType() {
        return EnumTypeUtil.getEnumType(ReturnStatusType.class, returnStatusType);
    }

    @Override
    public void setReturnStatusType(ReturnStatusType returnStatusType) {
        this.returnStatusType = EnumTypeUtil.getType(returnStatusType);
    }

    /** A cancelled, rejected or archived return leaves its items on the order. */
    @Override
    public boolean isAvailable() {
        return !ReturnStatusType.getRemainQuantityCountables().contains(returnStatusType);
    }
}
