package io.lanrara.core.order.domain;

import java.io.Serializable;

/**
 * The use of an offer recorded on a return claim.
 */
public interface ClaimReturnOfferInfo extends Serializable {

    Long getId();

    ClaimReturn getClaimReturn();

    void setClaimReturn(ClaimReturn claimReturn);

    /**
     * Holds only the offer's id, not a link to the offer.
     */
    Long getOfferId();

    void setOfferId(Long offerId);
}
