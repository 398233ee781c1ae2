/*
 * Declares one status change entry of a fulfillment group: the group, a sequence number, the
 * FulfillmentGroupStatusType reached and the time of the change.
 * FulfillmentGroupStatusTrackingImpl stores it with the status as a string.
 */
package io.lanrara.core.order.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

/**
 * One status change of a fulfillment group.
 */
public interface FulfillmentGroupStatusTracking extends Serializable {

    Long getId();

    FulfillmentGroup getFulfillmentGroup();

    void setFulfillmentGroup(FulfillmentGroup fulfillmentGroup);

    Integer getSequence();

    void setSequence(Integer sequence);

    FulfillmentGroupStatusType getStatus();

    void setStatus(FulfillmentGroupStatusType status);

    LocalDateTime getChangedAt();

    void setChangedAt(LocalDateTime changedAt);
}
