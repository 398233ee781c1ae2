/*
 * Persists a replaced order under the REPLACED discriminator, with no state of its own.
 */
package io.lanrara.core.order.domain;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("REPLACED")
public class ReplacedOrderImpl extends PlacedOrderImpl implements ReplacedOrder {
}
