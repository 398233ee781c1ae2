/*
 * Stores one claim item's return status in T_CLAIM_RETURN_ITEM_STATUS. Each row links to its item
 * through CLAIM_ITEM_ID, and ClaimItemImpl cascades saves and deletes to these rows.
 */
package io.lanrara.core.order.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.order.service.type.ReturnStatusType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_CLAIM_RETURN_ITEM_STATUS")
@Getter
@Setter
public class ClaimReturnItemStatusImpl implements ClaimReturnItemStatus {

    @Id
    @GeneratedValue
    @Column(name = "ITEM_STATUS_ID")
    protected Long id;

    @ManyToOne(targetEntity = ClaimItemImpl.class)
    @JoinColumn(name = "CLAIM_ITEM_ID")
    protected ClaimItem claimItem;

    /**
     * Lombok accessors are off because the column holds the type string while the interface uses
     * ReturnStatusType; the methods below convert with EnumTypeUtil. Unlike ClaimReturnImpl, a new
     * row has no status until one is set.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "RETURN_STATUS")
    protected String returnStatusType;

    @Override
    public ReturnStatusType getReturnStatusType() {
        return EnumTypeUtil.getEnumType(ReturnStatusType.class, returnStatusType);
    }

    @Override
    public void setReturnStatusType(ReturnStatusType returnStatusType) {
        this.returnStatusType = EnumTypeUtil.getType(returnStatusType);
    }
}
