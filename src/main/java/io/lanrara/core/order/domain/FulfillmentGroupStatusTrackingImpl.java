/*
 * Stores one status change of a fulfillment group in T_FG_STATUS_TRACKING, linked to the group
 * through FULFILLMENT_GROUP_ID, with its sequence and change time.
 */
package io.lanrara.core.order.domain;

import io.lanrara.common.util.EnumTypeUtil;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupImpl;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

@Entity
@Table(name = "T_FG_STATUS_TRACKING")
@Getter
@Setter
public class FulfillmentGroupStatusTrackingImpl implements FulfillmentGroupStatusTracking {

    @Id
    @GeneratedValue
    @Column(name = "FG_STATUS_TRACKING_ID")
    protected Long id;

    @ManyToOne(targetEntity = FulfillmentGroupImpl.class)
    @JoinColumn(name = "FULFILLMENT_GROUP_ID")
    protected FulfillmentGroup fulfillmentGroup;

    /**
     * Stored as given; nothing in this class assigns or checks it, so callers supply the number.
     */
    @Column(name = "SEQUENCE")
    protected Integer sequence;

    /**
     * Lombok accessors are off because the column keeps the status type string; getStatus and
     * setStatus convert to and from FulfillmentGroupStatusType with EnumTypeUtil.
     */
    @Getter(lombok.AccessLevel.NONE)
    @Setter(lombok.AccessLevel.NONE)
    @Column(name = "STATUS")
    protected String status;

    @Column(name = "CHANGED_AT")
    protected LocalDateTime changedAt;

    @Override
    public FulfillmentGroupStatusType getStatus() {
        return EnumTypeUtil.getEnumType(FulfillmentGroupStatusType.class, status);
    }

    @Override
    public void setStatus(FulfillmentGroupStatusType status) {
        this.status = EnumTypeUtil.getType(status);
    }
}
