package io.lanrara.core.order.service.dto;

import io.lanrara.core.setting.workflow.claim.type.ClaimProcessorType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * What a customer asks to claim on a placed order: the whole order, or the listed items.
 */
@Getter
@Setter
public class ClaimRequestDTO implements Serializable {

    protected Long orderId;
    /** The claim the request continues; null for a new claim. */
    protected String claimNumber;
    /**
     * When true, the claim items are ignored and everything left in the open groups is claimed.
     */
    protected boolean entire;
    protected boolean exchangeClaim;
    protected ClaimProcessorType claimProcessorType;
    /**
     * Never null on a new instance; read only when entire is false.
     */
    protected List<ClaimItemRequestDTO> claimItems = new ArrayList<>();
}
