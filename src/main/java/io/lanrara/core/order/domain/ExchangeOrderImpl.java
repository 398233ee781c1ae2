/*
 * Stores exchange orders as placed-order rows marked with the discriminator value EXCHANGE.
 */
package io.lanrara.core.order.domain;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("EXCHANGE")
public class ExchangeOrderImpl extends PlacedOrderImpl implements ExchangeOrder {
}
