package io.lanrara.core.order.service.dto;

import java.io.Serializable;

/**
 * An offer of the order that a claim breaks.
 */
public class BrokenOfferDTO implements Serializable {
}
