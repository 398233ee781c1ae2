package io.lanrara.core.offer.domain;

import java.io.Serializable;

/**
 * A rule saying where an assignable offer may be offered, under the key of what it tests
 * (PRODUCT or CATEGORY).
 */
public interface AssignableOfferRuleXref extends Serializable {

    String getKey();

    /**
     * An expression tested against what getKey names; stored in up to 4000 characters.
     */
    String getMatchRule();
}
