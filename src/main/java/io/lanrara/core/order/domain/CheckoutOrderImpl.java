/*
 * Stores checkout orders as placed-order rows marked with the discriminator value CHECKOUT.
 */
package io.lanrara.core.order.domain;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("CHECKOUT")
public class CheckoutOrderImpl extends PlacedOrderImpl implements CheckoutOrder {
}
