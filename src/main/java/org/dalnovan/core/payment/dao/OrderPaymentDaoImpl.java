/*
 * Stores, loads and builds order payments, their payment transactions and transaction
 * confirmations through the injected PlatformEntityManager. Saves use merge, and primary-key reads
 * go to the concrete OrderPaymentImpl and PaymentTransactionImpl classes. The per-order list, the
 * per-order amount sum and the reference-number lookup are built as Criteria queries that filter
 * on the payment's order id or reference number. New instances come from the entity configuration
 * for payments and from em.create for transactions and confirms, and none of them is persisted
 * until one of the save methods is called.
 */
package org.dalnovan.core.payment.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.core.payment.domain.PaymentTransactionConfirm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.dalnovan.common.persistence.EntityConfiguration;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.domain.OrderPaymentImpl;
import org.dalnovan.core.payment.domain.PaymentTransaction;
import org.dalnovan.core.payment.domain.PaymentTransactionImpl;
import org.springframework.stereotype.Repository;

@Repository("blOrderPaymentDao")
public class OrderPaymentDaoImpl implements OrderPaymentDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Resource(name = "blEntityConfiguration")
    protected EntityConfiguration entityConfiguration;

    @Override
    public OrderPayment save(OrderPayment payment) {
        // Merge hands back the managed instance and leaves the argument detached, so callers
        // should keep working with the returned object.
        return em.merge(payment);
    }

    @Override
    public PaymentTransaction save(PaymentTransaction transaction) {
        return em.merge(transaction);
    }

    @Override
    public PaymentTransactionConfirm save(PaymentTransactionConfirm transactionConfirm) {
        return em.merge(transactionConfirm);
    }

    @Override
    public OrderPayment readPaymentById(Long paymentId) {
        // The lookup uses the mapped implementation class rather than the interface, and JPA find
        // returns null when no row has this id.
        return em.find(OrderPaymentImpl.class, paymentId);
    }

    @Override
    public List<OrderPayment> readPaymentsForOrder(Order order) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<OrderPayment> criteria = builder.createQuery(OrderPayment.class);
        Root<OrderPaymentImpl> root = criteria.from(OrderPaymentImpl.class);
        criteria.select(root);
        List<Predicate> predicates = new ArrayList<Predicate>();

        // Only the order's id is used, through the order.id path, so the passed order must be
        // non-null and carry its id.
        predicates.add(builder.equal(root.get("order").get("id"), order.getId()));

        criteria.where(predicates.toArray(new Predicate[predicates.size()]));
        TypedQuery<OrderPayment> query = em.createQuery(criteria);
        // The Hibernate cacheable hint lets this result be served from the query cache on repeated
        // calls for the same order id.
        query.setHint("org.hibernate.cacheable", true);
        return query.getResultList();
    }

    @Override
    public OrderPayment create() {
        // The instance is built by class name through the entity configuration, so the configured
        // implementation of OrderPayment is what comes back.
        return (OrderPayment) entityConfiguration.createEntityInstance(OrderPayment.class.getName());
    }

    @Override
    public PaymentTransaction createTransaction() {
        return em.create(PaymentTransaction.class);
    }

    @Override
    public PaymentTransaction readTransactionById(Long transactionId) {
        return em.find(PaymentTransactionImpl.class, transactionId);
    }

    @Override
    public BigDecimal getOrderPaymentTotal(Order cart) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<BigDecimal> criteria = builder.createQuery(BigDecimal.class);
        Root<OrderPaymentImpl> orderPayment = criteria.from(OrderPaymentImpl.class);
        // SQL SUM over no matching rows yields null, so an order without payments returns null
        // here and the service maps that to zero.
        criteria.select(builder.sum(orderPayment.get("amount").as(BigDecimal.class)));
        criteria.where(builder.equal(orderPayment.get("order").get("id"), cart.getId()));
        TypedQuery<BigDecimal> query = em.createQuery(criteria);
        return query.getSingleResult();
    }

    @Override
    public OrderPayment findOrderPaymentByReferenceNumber(String referenceNumber) throws PaymentException {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<OrderPayment> criteria = builder.createQuery(OrderPayment.class);
        Root<OrderPaymentImpl> orderPayment = criteria.from(OrderPaymentImpl.class);
        criteria.select(orderPayment);
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(builder.equal(orderPayment.get("referenceNumber"), referenceNumber));
        criteria.where(predicates.toArray(new Predicate[0]));
        TypedQuery<OrderPayment> query = em.createQuery(criteria);
        List<OrderPayment> list = query.getResultList();
        // Two or more payments with the same reference number are rejected with a
        // PaymentException, so callers get at most one match.
        if (list != null && list.size() > 1) {
            throw new PaymentException("같은 ReferenceNumber 로 두개 이상의 OrderPayment 가 존재합니다.\n" + "ReferenceNumber: " + referenceNumber);
        }
        return CollectionUtil.getElement(list);
    }

    @Override
    public PaymentTransactionConfirm createTransactionConfirm() {
        return em.create(PaymentTransactionConfirm.class);
    }

    @Override
    public void delete(OrderPayment paymentInfo) {
        // JPA remove needs a managed entity, so a detached instance is replaced by a fresh load by
        // its id before removal.
        if (!em.contains(paymentInfo)) {
            paymentInfo = readPaymentById(paymentInfo.getId());
        }

        em.remove(paymentInfo);
    }
}
