package org.dalnovan.core.offer.domain;

import java.io.Serializable;

/**
 * An item criterion that selects the order items the offer discounts.
 */
public interface OfferTargetCriteriaXref extends Serializable {

    Offer getOffer();

    void setOffer(Offer offer);

    /**
     * For an ORDER_ITEM offer, an item is discounted only if every target criterion's rule holds
     * for it.
     */
    OfferItemCriteria getOfferItemCriteria();

    void setOfferItemCriteria(OfferItemCriteria offerItemCriteria);
}
