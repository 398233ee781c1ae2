/*
 * Declares a tax line with an id, the fulfillment group it belongs to, a name and a Money amount;
 * all but the id can be set.
 */
package org.dalnovan.core.order.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;

/**
 * A tax charged on a fulfillment group.
 */
public interface TaxDetail extends Serializable {

    Long getId();

    FulfillmentGroup getFulfillmentGroup();

    void setFulfillmentGroup(FulfillmentGroup fulfillmentGroup);

    String getName();

    void setName(String name);

    Money getAmount();

    void setAmount(Money amount);
}
