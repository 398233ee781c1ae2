package io.lanrara.core.workflow.state;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.order.domain.FulfillmentGroup;

/**
 * What a fulfillment item step did: its stage, its target and the ids of the items it saved, by
 * fulfillment group.
 */
@Getter
public class FulfillmentItemActivityState<T> {

    private final String action;
    private final T target;
    /**
     * Set by the step once it knows which items it saved; null before that.
     */
    @Setter
    private Map<FulfillmentGroup, List<Long>> targetItems;

    public FulfillmentItemActivityState(String action, T target) {
        this.action = action;
        this.target = target;
    }
}
