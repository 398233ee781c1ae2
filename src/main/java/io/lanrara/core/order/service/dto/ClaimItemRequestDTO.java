package io.lanrara.core.order.service.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A quantity of one fulfillment group item to claim.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ClaimItemRequestDTO implements Serializable {

    /**
     * The id of a fulfillment group item, not of an order item.
     */
    protected Long fulfillmentGroupItemId;
    /**
     * The units to claim, used as given.
     */
    protected Integer quantity;
}
