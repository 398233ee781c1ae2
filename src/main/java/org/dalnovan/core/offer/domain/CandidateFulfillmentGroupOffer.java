package org.dalnovan.core.offer.domain;

import java.io.Serializable;

import org.dalnovan.core.order.domain.FulfillmentGroup;

/**
 * An offer that may apply to a fulfillment group.
 */
public interface CandidateFulfillmentGroupOffer extends Serializable {

    Long getId();

    FulfillmentGroup getFulfillmentGroup();

    void setFulfillmentGroup(FulfillmentGroup fulfillmentGroup);

    /**
     * The offer is kept as a bare id, not as a linked offer.
     */
    Long getOfferId();

    void setOfferId(Long offerId);
}
