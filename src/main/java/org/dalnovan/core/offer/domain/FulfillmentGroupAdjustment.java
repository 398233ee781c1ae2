/*
 * Holds a money amount taken off one fulfillment group together with a text reason for it.
 */
package org.dalnovan.core.offer.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.FulfillmentGroup;

/**
 * A discount an offer gives a fulfillment group.
 */
public interface FulfillmentGroupAdjustment extends Serializable {

    Long getId();

    FulfillmentGroup getFulfillmentGroup();

    void setFulfillmentGroup(FulfillmentGroup fulfillmentGroup);

    String getReason();

    void setReason(String reason);

    /**
     * The entity stores this amount in the ADJUSTMENT_VALUE column.
     */
    Money getValue();

    void setValue(Money value);
}
