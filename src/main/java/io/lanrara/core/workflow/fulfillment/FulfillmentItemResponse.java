package io.lanrara.core.workflow.fulfillment;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;

import lombok.Getter;

/**
 * The outcome of the fulfillment item detail workflow: its seed, or the error that stopped it.
 */
@Getter
public class FulfillmentItemResponse implements ResponseHolder {

    protected FulfillmentItemSeed seed;
    protected ErrorDTO error;

    /**
     * On success only the seed is set.
     */
    public FulfillmentItemResponse(FulfillmentItemSeed seed) {
        this.seed = seed;
    }

    /**
     * On failure only the error is set, and the seed stays null.
     */
    public FulfillmentItemResponse(ErrorDTO error) {
        this.error = error;
    }
}
