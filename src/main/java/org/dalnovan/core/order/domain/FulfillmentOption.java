package org.dalnovan.core.order.domain;

import java.io.Serializable;

/**
 * A way of fulfilling a group, such as a delivery service.
 */
public interface FulfillmentOption extends Serializable {

    /**
     * Groups refer to an option through this id in their option column.
     */
    Long getId();

    String getName();

    void setName(String name);
}
