package org.dalnovan.core.order.dao;

import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.domain.PlacedOrder;

import java.time.LocalDateTime;
import java.util.List;

import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.type.OrderStatusType;

/**
 * Reads and saves {@link Order}s. Lists come newest first.
 */
public interface OrderDao {

    Order readOrderById(Long orderId);

    /**
     * Use the returned order. It is the same object when the order is managed, and a merged copy
     * otherwise.
     */
    Order save(Order order);

    void delete(Order order);

    <T extends Order> T create(Class<T> type);

    /**
     * Does nothing for an order that is not managed.
     */
    void refresh(Order order);

    /** The customer's newest order of exactly the cart type in the status, named as given when a name is given. */
    Order readCartForCustomer(Long customerId, OrderStatusType status, String name);

    /** Every status when status is null. */
    List<Order> readOrdersForCustomer(Long customerId, OrderStatusType status);

    CheckoutOrder readCheckoutOrderByOrderNumber(String orderNumber);

    List<CheckoutOrder> readCheckoutOrdersForCustomer(Long customerId);

    Long countCheckoutOrdersForCustomer(Long customerId);

    /** Archived checkout orders match only when includeArchived is set. */
    CheckoutOrder readCheckoutOrderByCheckoutNumber(String checkoutNumber, boolean includeArchived);

    /** The customer's checkout orders submitted since the time that hold the SKU. */
    List<Order> readCheckoutOrdersWithSku(Long customerId, LocalDateTime after, Long skuId);

    /** Every submitted order when after is null. */
    Long countPlacedOrdersSubmittedSince(Long customerId, LocalDateTime after);

    /**
     * The newest by id.
     */
    CheckoutOrder readLastCheckoutOrder(Long customerId);

    /**
     * The newest by submit date, then by id.
     */
    PlacedOrder readLatestSubmittedOrder(Long customerId);

    /** Locks the order unless it is locked already; tells whether this call locked it. */
    boolean acquireLock(Long orderId);

    /**
     * Unlocks only a locked order. Returns false when the order was not locked or the id is
     * unknown.
     */
    boolean releaseLock(Long orderId);
}
