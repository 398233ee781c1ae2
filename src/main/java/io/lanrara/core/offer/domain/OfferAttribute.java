package io.lanrara.core.offer.domain;

import java.io.Serializable;

/**
 * A named value kept with an offer, such as a key an outside system knows it by.
 */
public interface OfferAttribute extends Serializable {

    String getName();

    /**
     * Kept as text; any other kind of value must be written as a string.
     */
    String getValue();
}
