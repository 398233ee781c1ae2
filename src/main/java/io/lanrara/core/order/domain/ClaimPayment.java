package io.lanrara.core.order.domain;

import java.io.Serializable;

/**
 * A payment made or refunded for a claim.
 */
public interface ClaimPayment extends Serializable {

    /**
     * Null until the payment is first saved.
     */
    Long getId();

    Claim getClaim();

    void setClaim(Claim claim);
}
