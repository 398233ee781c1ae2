package io.lanrara.core.order.service.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.order.domain.FulfillmentGroupItem;

/**
 * A quantity of a fulfillment group item to move to another status.
 */
@Getter
@Setter
public class FulfillmentItemForm implements Serializable {

    protected FulfillmentGroupItem fulfillmentGroupItem;
    protected Integer quantity;
}
