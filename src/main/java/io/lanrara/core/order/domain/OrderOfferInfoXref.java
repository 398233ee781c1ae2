package io.lanrara.core.order.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.OfferInfo;
import org.dalnovan.core.order.domain.Order;

/**
 * An offer applied to an order: the offer's settings as applied, the customer offer it came from
 * and the adjustment it gave.
 */
public interface OrderOfferInfoXref extends Serializable {

    Long getId();

    Order getOrder();

    void setOrder(Order order);

    OfferInfo getOfferInfo();

    void setOfferInfo(OfferInfo offerInfo);

    /**
     * Keeps only the customer offer's id, not a link to it.
     */
    Long getCustomerOfferId();

    void setCustomerOfferId(Long customerOfferId);

    /**
     * The adjustment the offer gave on this order.
     */
    Money getAdjustedAmount();

    void setAdjustedAmount(Money adjustedAmount);
}
