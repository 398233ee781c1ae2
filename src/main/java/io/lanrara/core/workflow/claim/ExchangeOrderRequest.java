package io.lanrara.core.workflow.claim;

import io.lanrara.core.order.domain.ExchangeOrder;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What the exchange order workflow works on.
 */
@Getter
@AllArgsConstructor
public class ExchangeOrderRequest {

    /**
     * The exchange order that the workflow's activities work on.
     */
    protected ExchangeOrder exchangeOrder;
}
