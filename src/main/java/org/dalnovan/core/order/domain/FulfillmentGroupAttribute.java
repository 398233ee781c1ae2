package org.dalnovan.core.order.domain;

import java.io.Serializable;

/**
 * A named custom value of a fulfillment group.
 */
public interface FulfillmentGroupAttribute extends Serializable {

    Long getId();

    FulfillmentGroup getFulfillmentGroup();

    void setFulfillmentGroup(FulfillmentGroup fulfillmentGroup);

    /**
     * The name keys the group's attribute map, so it should be unique within one group.
     */
    String getName();

    void setName(String name);

    String getValue();

    void setValue(String value);
}
