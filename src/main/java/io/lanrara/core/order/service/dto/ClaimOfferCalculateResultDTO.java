package io.lanrara.core.order.service.dto;

import java.io.Serializable;

/**
 * The offers of the order calculated again for what a claim leaves.
 */
public class ClaimOfferCalculateResultDTO implements Serializable {
}
