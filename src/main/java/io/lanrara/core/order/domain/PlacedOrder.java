package io.lanrara.core.order.domain;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.Order;

/**
 * An order placed through checkout; it carries the checkout number.
 */
public interface PlacedOrder extends Order {

    /**
     * The number of the checkout this order was placed through.
     */
    String getCheckoutNumber();

    void setCheckoutNumber(String checkoutNumber);

    /** What is left of the active payments. */
    Money getRemainPaymentTotal();

    /** The order that replaced this one after its latest cancel claim, if any. */
    ReplacedOrder getLatestReplacedOrder();

    void setLatestReplacedOrder(ReplacedOrder latestReplacedOrder);
}
