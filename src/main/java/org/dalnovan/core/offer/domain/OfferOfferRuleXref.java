package org.dalnovan.core.offer.domain;

import java.io.Serializable;

/**
 * One of an offer's match rules, under the key that names what it tests (ORDER, CUSTOMER, ...).
 */
public interface OfferOfferRuleXref extends Serializable {

    Offer getOffer();

    void setOffer(Offer offer);

    /**
     * The map key that names what the rule tests.
     */
    String getKey();

    void setKey(String key);

    /**
     * Every rule an offer holds must evaluate true for the offer to apply.
     */
    OfferRule getOfferRule();

    void setOfferRule(OfferRule offerRule);
}
