package io.lanrara.core.workflow.state;

import lombok.Getter;

import org.dalnovan.core.order.service.type.FulfillmentType;

/**
 * What an inventory step works on: its action, its target, and the fulfillment type and location
 * it is limited to.
 */
@Getter
public class InventoryActivityState<T> {

    private final String action;
    private final T target;
    /**
     * Both limits stay null unless set through their chaining setters.
     */
    private FulfillmentType fulfillmentType;
    private Long locationId;

    public InventoryActivityState(String action, T target) {
        this.action = action;
        this.target = target;
    }

    /**
     * Returns this, so both limits can be chained after the constructor.
     */
    public InventoryActivityState<T> fulfillmentType(FulfillmentType fulfillmentType) {
        this.fulfillmentType = fulfillmentType;
        return this;
    }

    public InventoryActivityState<T> locationId(Long locationId) {
        this.locationId = locationId;
        return this;
    }
}
