package io.lanrara.core.order.domain;

import java.io.Serializable;

/**
 * A fee charged to the customer on a return claim.
 */
public interface ClaimReturnImputedFee extends Serializable {

    Long getId();

    /**
     * Ties the fee to a return claim only, never to a cancel.
     */
    ClaimReturn getClaimReturn();

    void setClaimReturn(ClaimReturn claimReturn);
}
