package org.dalnovan.core.offer.domain;

import java.io.Serializable;

/**
 * An item criterion an order must meet for the offer to apply.
 */
public interface OfferQualifyingCriteriaXref extends Serializable {

    /**
     * The offer that owns this criterion.
     */
    Offer getOffer();

    void setOffer(Offer offer);

    OfferItemCriteria getOfferItemCriteria();

    void setOfferItemCriteria(OfferItemCriteria offerItemCriteria);
}
