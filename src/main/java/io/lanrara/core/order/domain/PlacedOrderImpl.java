/*
 * Persists a placed order under the PLACED discriminator in the OrderImpl entity hierarchy. It
 * adds a checkout number and a link to the latest replacing order. Its origin getter falls back to
 * the order itself, and its remaining-payment total adds up the amounts of the active payments
 * only.
 */
package io.lanrara.core.order.domain;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.core.payment.domain.OrderPayment;

@Entity
@DiscriminatorValue("PLACED")
public class PlacedOrderImpl extends OrderImpl implements PlacedOrder {

    @Column(name = "CHECKOUT_NUMBER")
    @Getter
    @Setter
    protected String checkoutNumber;

    /**
     * Mapped to ReplacedOrderImpl through LATEST_REPLACED_ORDER_ID. When it is set,
     * simulateRefundAmount reads claim quantities from this order instead of the placed one.
     */
    @ManyToOne(targetEntity = ReplacedOrderImpl.class)
    @JoinColumn(name = "LATEST_REPLACED_ORDER_ID")
    @Getter
    @Setter
    protected ReplacedOrder latestReplacedOrder;

    @Override
    public PlacedOrder getOriginPlacedOrder() {
        // Returns this when no origin is stored, so the result is never null: a first placed order
        // is its own origin.
        return originPlacedOrder == null ? this : originPlacedOrder;
    }

    @Override
    public Money getRemainPaymentTotal() {
        // Inactive payments are skipped, and the sum is reassigned from add's result. For example,
        // active 30 and 20 plus an inactive 10 give 50. With no active payment the freshly built
        // Money comes back unchanged.
        Money remain = new Money();
        for (OrderPayment payment : payments) {
            if (payment.isActive()) {
                remain = remain.add(payment.getAmount());
            }
        }
        return remain;
    }
}
