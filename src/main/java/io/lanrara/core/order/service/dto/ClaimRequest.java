package io.lanrara.core.order.service.dto;

import io.lanrara.core.order.service.type.ClaimType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A claim request of one type, as the claim workflows and refund estimates take it.
 */
@Getter
@AllArgsConstructor
public class ClaimRequest {

    /**
     * For an entire claim, the type decides whether delivered groups are left out.
     */
    protected ClaimType claimType;
    protected ClaimRequestDTO claimRequestDTO;
}
