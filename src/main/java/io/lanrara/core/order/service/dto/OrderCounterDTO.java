package io.lanrara.core.order.service.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * How many orders a customer placed in a period.
 */
@Getter
@Setter
public class OrderCounterDTO {

    /**
     * A primitive long, so zero when never set.
     */
    protected long orderCount;
}
