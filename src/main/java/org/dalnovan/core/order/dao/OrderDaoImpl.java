/*
 * Implements order reads and writes over the platform entity manager with JPQL. Single-row reads
 * go through CollectionUtil.getElement on a result list rather than getSingleResult, which would
 * throw on no row or on several. Where several rows may match, the newest id comes first. Status
 * parameters are passed as the type's string code, which is what the queries compare with
 * o.status. Locking is a conditional bulk update whose changed-row count tells whether the call
 * succeeded.
 */
package org.dalnovan.core.order.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.domain.PlacedOrder;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.springframework.stereotype.Repository;

@Repository("blOrderDao")
public class OrderDaoImpl implements OrderDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public Order readOrderById(Long orderId) {
        return em.find(OrderImpl.class, orderId);
    }

    @Override
    public Order save(Order order) {
        if (em.contains(order)) {
            // A managed order persists its new items in place: merging would put copies in an item list that has loaded the originals.
            em.persist(order);
            return order;
        }
        // A new or detached order is merged; callers must go on with the returned instance, since
        // merge leaves the argument unmanaged.
        return em.merge(order);
    }

    @Override
    public void delete(Order order) {
        // remove needs a managed instance, so a detached order is first read again by id.
        em.remove(em.contains(order) ? order : readOrderById(order.getId()));
    }

    @Override
    public <T extends Order> T create(Class<T> type) {
        return em.create(type);
    }

    @Override
    public void refresh(Order order) {
        // refresh throws on an instance the entity manager does not manage, so a detached order is
        // left as it is.
        if (em.contains(order)) {
            em.refresh(order);
        }
    }

    @Override
    public Order readCartForCustomer(Long customerId, OrderStatusType status, String name) {
        // type(o) = OrderImpl keeps only rows whose concrete entity is OrderImpl itself, leaving
        // out any subclass. A null name drops the name test through ':name is null'. status must
        // not be null because getType is called on it. Of several matches, the highest id wins.
        return CollectionUtil.getElement(em.createQuery("select o from OrderImpl o where type(o) = OrderImpl "
                        + "and o.customer.id = :customerId and o.status = :status and (:name is null or o.name = :name) order by o.id desc", Order.class)
                .setParameter("customerId", customerId).setParameter("status", status.getType()).setParameter("name", name)
                .setMaxResults(1).getResultList());
    }

    @Override
    public List<Order> readOrdersForCustomer(Long customerId, OrderStatusType status) {
        // The code goes through EnumTypeUtil.getType rather than status.getType, which would throw
        // on a null status; the ':status is null' test then drops the status condition.
        return em.createQuery("select o from OrderImpl o where o.customer.id = :customerId "
                        + "and (:status is null or o.status = :status) order by o.id desc", Order.class)
                .setParameter("customerId", customerId).setParameter("status", EnumTypeUtil.getType(status)).getResultList();
    }

    @Override
    public CheckoutOrder readCheckoutOrderByOrderNumber(String orderNumber) {
        return CollectionUtil.getElement(em.createQuery("select o from CheckoutOrderImpl o where o.orderNumber = :orderNumber", CheckoutOrder.class)
                .setParameter("orderNumber", orderNumber).getResultList());
    }

    @Override
    public List<CheckoutOrder> readCheckoutOrdersForCustomer(Long customerId) {
        return em.createQuery("select o from CheckoutOrderImpl o where o.customer.id = :customerId order by o.id desc", CheckoutOrder.class)
                .setParameter("customerId", customerId).getResultList();
    }

    @Override
    public Long countCheckoutOrdersForCustomer(Long customerId) {
        // A count always yields exactly one row, so getSingleResult cannot fail here; a customer
        // with no checkout orders gives 0.
        return em.createQuery("select count(o) from CheckoutOrderImpl o where o.customer.id = :customerId", Long.class)
                .setParameter("customerId", customerId).getSingleResult();
    }

    @Override
    public CheckoutOrder readCheckoutOrderByCheckoutNumber(String checkoutNumber, boolean includeArchived) {
        // With includeArchived false, a row passes only when its status is null or not ARCHIVED.
        // The 'is null' test is needed because a null status compared with <> is not true in SQL
        // and the row would drop out.
        return CollectionUtil.getElement(em.createQuery("select o from CheckoutOrderImpl o where o.checkoutNumber = :checkoutNumber "
                        + "and (:includeArchived = true or o.status is null or o.status <> :archived) order by o.id desc", CheckoutOrder.class)
                .setParameter("checkoutNumber", checkoutNumber).setParameter("includeArchived", includeArchived)
                .setParameter("archived", OrderStatusType.ARCHIVED.getType()).getResultList());
    }

    @Override
    public List<Order> readCheckoutOrdersWithSku(Long customerId, LocalDateTime after, Long skuId) {
        // The exists subquery keeps each order once, however many matching items it holds. after
        // must not be null, since a comparison with null matches no row.
        return em.createQuery("select o from CheckoutOrderImpl o where o.customer.id = :customerId and o.submitDate >= :after "
                        + "and exists (select i from DiscreteOrderItemImpl i where i.order = o and i.sku.id = :skuId) order by o.id desc", Order.class)
                .setParameter("customerId", customerId).setParameter("after", after).setParameter("skuId", skuId).getResultList();
    }

    @Override
    public Long countPlacedOrdersSubmittedSince(Long customerId, LocalDateTime after) {
        // Orders never submitted are left out, even when a null after drops the date bound.
        return em.createQuery("select count(o) from PlacedOrderImpl o where o.customer.id = :customerId "
                        + "and o.submitDate is not null and (:after is null or o.submitDate >= :after)", Long.class)
                .setParameter("customerId", customerId).setParameter("after", after).getSingleResult();
    }

    @Override
    public CheckoutOrder readLastCheckoutOrder(Long customerId) {
        // Latest by id, not by submit date.
        return CollectionUtil.getElement(em.createQuery("select o from CheckoutOrderImpl o where o.customer.id = :customerId order by o.id desc", CheckoutOrder.class)
                .setParameter("customerId", customerId).setMaxResults(1).getResultList());
    }

    @Override
    public PlacedOrder readLatestSubmittedOrder(Long customerId) {
        // Only SUBMITTED orders count; ties on submit date go to the higher id.
        return CollectionUtil.getElement(em.createQuery("select o from PlacedOrderImpl o where o.customer.id = :customerId "
                        + "and o.status = :submitted order by o.submitDate desc, o.id desc", PlacedOrder.class)
                .setParameter("customerId", customerId).setParameter("submitted", OrderStatusType.SUBMITTED.getType())
                .setMaxResults(1).getResultList());
    }

    @Override
    public boolean acquireLock(Long orderId) {
        // The condition locked = false folds the check and the set into one statement. The update
        // counts 1 only when it finds the order unlocked; an already locked order or a missing id
        // gives 0 and false. Bulk updates skip instances the entity manager already holds, so a
        // loaded order's locked field can lag behind.
        return em.createQuery("update OrderImpl o set o.locked = true where o.id = :orderId and o.locked = false")
                .setParameter("orderId", orderId).executeUpdate() == 1;
    }

    @Override
    public boolean releaseLock(Long orderId) {
        // Mirrors acquireLock: an order that was not locked, or does not exist, gives false, so a
        // second release reports false.
        return em.createQuery("update OrderImpl o set o.locked = false where o.id = :orderId and o.locked = true")
                .setParameter("orderId", orderId).executeUpdate() == 1;
    }
}
