package io.lanrara.core.order.domain;

import io.lanrara.common.jpa.domain.template.AuditCreated;
import io.lanrara.common.jpa.domain.template.EssentialEntity;

import java.util.List;

/**
 * A customer's request to cancel or return items of a placed order.
 */
public interface Claim extends EssentialEntity, AuditCreated {

    @Override
    Long getId();

    String getClaimNumber();

    void setClaimNumber(String claimNumber);

    PlacedOrder getPlacedOrder();

    void setPlacedOrder(PlacedOrder placedOrder);

    /**
     * The claimed lines, each naming a fulfillment group item, a quantity and amounts.
     */
    List<ClaimItem> getClaimItems();

    /** Whether the claim still takes its items out of the order. */
    boolean isAvailable();
}
