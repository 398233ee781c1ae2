package io.lanrara.core.order.service.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * What changes the rewards of an order.
 */
@Getter
@Setter
public class AdditionalRewardInfo {

    /** The share of the order, in percent, that earns rewards; null when all of it does. */
    protected Double percentage;
}
