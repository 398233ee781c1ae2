package org.dalnovan.core.offer.domain;

import java.io.Serializable;

/**
 * A rule, kept as an expression, that must hold for an offer to apply.
 */
public interface OfferRule extends Serializable {

    /**
     * Evaluated with order and customer in scope; the offer applies only if it yields true.
     */
    String getMatchRule();

    void setMatchRule(String matchRule);
}
