package org.dalnovan.core.offer.domain;

import java.io.Serializable;

/**
 * An offer applied to an order.
 */
public interface OfferInfo extends Serializable {
}
