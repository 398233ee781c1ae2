package io.lanrara.core.offer.domain;

import java.io.Serializable;

import org.dalnovan.core.offer.domain.OfferInfo;

/**
 * A named value kept with an offer info; its item criteria and match rules are kept this way.
 */
public interface OfferInfoAttribute extends Serializable {

    String getName();

    void setName(String name);

    String getValue();

    void setValue(String value);

    /**
     * Sets the owning offer info. There is no getter, so through this interface the link can only
     * be written.
     */
    void setOfferInfo(OfferInfo offerInfo);
}
