package io.lanrara.core.price.domain;

import java.io.Serializable;

/**
 * A rule of a dynamic price, under the key of what it tests (CUSTOMER, LOCALE, REQUEST, SITE,
 * TIME).
 */
public interface DynamicPriceRuleXref extends Serializable {

    String getKey();

    /**
     * Evaluated with customer, request and time bound. It must hold for the price to be available.
     */
    String getMatchRule();
}
