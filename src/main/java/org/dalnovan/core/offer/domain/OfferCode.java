package org.dalnovan.core.offer.domain;

import java.io.Serializable;

/**
 * A code that a customer enters to get an offer.
 */
public interface OfferCode extends Serializable {

    Long getId();

    /**
     * The text a customer enters; unique across all codes.
     */
    String getOfferCode();

    void setOfferCode(String offerCode);

    Offer getOffer();

    void setOffer(Offer offer);
}
