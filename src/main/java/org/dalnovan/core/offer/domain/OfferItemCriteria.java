package org.dalnovan.core.offer.domain;

import java.io.Serializable;

/**
 * Which order items an offer's criterion selects: a match rule on the item, and a quantity.
 */
public interface OfferItemCriteria extends Serializable {

    Integer getQuantity();

    void setQuantity(Integer quantity);

    /**
     * Evaluated with MvelHelper once for each order item, with orderItem in scope.
     */
    String getMatchRule();

    void setMatchRule(String matchRule);
}
