package io.lanrara.core.order.service.dto;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.core.order.service.type.OrderStatusType;

/**
 * Conditions for selecting fulfillment group ids, a page at a time.
 */
@Getter
@Setter
public class FulfillmentQueryDTO {

    protected FulfillmentGroupStatusType fulfillmentGroupStatusType;
    protected FulfillmentType fulfillmentType;
    protected OrderStatusType orderStatusType;
    /** Only ids above this one are selected. */
    protected Long lastId;
    /**
     * Rows per page. Pass the largest id of one page as lastId to get the next page.
     */
    protected Integer pageSize;
}
