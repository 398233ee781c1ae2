/*
 * Implements the payment service mostly by delegating to OrderPaymentDao, with the three saves and
 * delete each run in a transaction on rcmTransactionManager. Beyond delegation it stamps new
 * transactions with a creation time, assembles an in-memory unconfirmed payment with its first
 * transaction, turns a null payment sum into Money.ZERO and splits a refund across payment types.
 * The refund split first sums active, positive payments per type from the placed order plus any
 * earlier refund payments. It then hands out the refund amount type by type in reverse PaymentType
 * order.
 */
package org.dalnovan.core.payment.service;

import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.RefundPaymentDTO;
import io.lanrara.core.order.service.dto.RefundPaymentItemDTO;
import io.lanrara.core.payment.domain.PaymentTransactionConfirm;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.payment.dao.OrderPaymentDao;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.domain.PaymentTransaction;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("blOrderPaymentService")
public class OrderPaymentServiceImpl implements OrderPaymentService {

    private static final Logger log = LoggerFactory.getLogger(OrderPaymentServiceImpl.class);

    @Resource(name = "blOrderPaymentDao")
    protected OrderPaymentDao orderPaymentDao;

    @Override
    @Transactional("rcmTransactionManager")
    public OrderPayment save(OrderPayment payment) {
        return orderPaymentDao.save(payment);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public PaymentTransaction save(PaymentTransaction transaction) {
        return orderPaymentDao.save(transaction);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public PaymentTransactionConfirm save(PaymentTransactionConfirm transactionConfirm) {
        return orderPaymentDao.save(transactionConfirm);
    }

    @Override
    public OrderPayment readPaymentById(Long paymentId) {
        return orderPaymentDao.readPaymentById(paymentId);
    }

    @Override
    public List<OrderPayment> readPaymentsForOrder(Order order) {
        return orderPaymentDao.readPaymentsForOrder(order);
    }

    @Override
    public OrderPayment create() {
        return orderPaymentDao.create();
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void delete(OrderPayment payment) {
        orderPaymentDao.delete(payment);
    }

    @Override
    public PaymentTransaction createTransaction() {
        PaymentTransaction transaction = orderPaymentDao.createTransaction();
        // The creation time is set only here, so transactions created directly through the DAO
        // carry no createdAt.
        transaction.setCreatedAt(LocalDateTime.now());
        return transaction;
    }

    @Override
    public PaymentTransaction readTransactionById(Long transactionId) {
        return orderPaymentDao.readTransactionById(transactionId);
    }

    @Override
    public OrderPayment createUnconfirmedOrderPayment(PaymentType paymentType, PaymentGatewayType paymentGatewayType, String alias, Money amount, String referenceNumber) {
        // Nothing is saved here; the caller must pass the returned payment to save for it and its
        // transaction to be stored.
        OrderPayment orderPayment = create();
        orderPayment.setAmount(amount);
        orderPayment.setPaymentGatewayType(paymentGatewayType);
        orderPayment.setType(paymentType);
        orderPayment.setPaymentConfigAlias(alias);
        orderPayment.setReferenceNumber(referenceNumber);

        PaymentTransaction transaction = createTransaction();
        transaction.setAmount(amount);
        // The reference number is kept as the raw response of an UNCONFIRMED transaction that is
        // marked successful.
        transaction.setRawResponse(referenceNumber);
        transaction.setSuccess(true);
        transaction.setType(PaymentTransactionType.UNCONFIRMED);
        transaction.setOrderPayment(orderPayment);
        // Both sides of the payment-transaction link are set so the transaction is reachable from
        // the payment before anything is stored.
        orderPayment.addTransaction(transaction);
        return orderPayment;
    }

    @Override
    public Money getOrderPaymentTotal(Order cart) {
        BigDecimal total = orderPaymentDao.getOrderPaymentTotal(cart);
        // A null sum means the order has no payment rows.
        return total == null ? Money.ZERO : new Money(total);
    }

    /**
     * 결제수단별 환불금액을 계산합니다. 환불은 PaymentType 정렬 순서의 역순으로 처리합니다.
     *
     * @param order                   환불 대상 주문
     * @param refundAmount            환불금액
     * @param alreadyRefundedPayments 이미 환불된 주문의 결제정보
     * @return 결제수단별 환불 정보
     */
    @Override
    public RefundPaymentDTO getRefundablePayments(Order order, Money refundAmount, List<OrderPayment> alreadyRefundedPayments) throws PricingException {

        // Payments are read from the order's origin placed order, not from the order itself, so
        // that object must be non-null.
        PlacedOrder po = order.getOriginPlacedOrder();

        //결제정보
        if (CollectionUtils.isEmpty(po.getPayments())) {
            throw new PricingException("결제 정보가 없습니다.");
        }

        // The list is copied so that adding earlier refund payments does not change the placed
        // order's own collection.
        List<OrderPayment> payments = new ArrayList<>(po.getPayments());

        if (CollectionUtils.isNotEmpty(alreadyRefundedPayments)) { //이미 환불된적이 있고 여기에 추가 환불을 원한다면 이미 환불된 주문의 결제정보를 가져와서 합산합니다.
            payments.addAll(alreadyRefundedPayments);
        }

        RefundPaymentDTO dto = new RefundPaymentDTO();
        dto.withTotal(refundAmount);

        Map<PaymentType, Money> remainAmounts = new HashMap<>(); //각 결제수단별 누적결제 금액(= 최종 잔여금액)
        Money remainPaymentTotal = new Money();   //총 결제금액

        // Amounts are merged per PaymentType, so two payments of one type count as one bucket,
        // e.g. 10,000 and 5,000 of one type give a single 15,000 entry, and the grand total grows
        // by 15,000.
        for (OrderPayment payment : payments) {
            //비활성화되었거나 결제금액이 0원 이하인 결제는 제외
            if (payment.isActive() && payment.getAmount().greaterThan(Money.ZERO)) {
                Money remain = payment.getAmount();
                //해당 결제수단 최종 잔여금액 기록
                if (remainAmounts.containsKey(payment.getType())) {
                    remain = remain.add(remainAmounts.get(payment.getType()));
                }
                remainAmounts.put(payment.getType(), remain);
                //총 결제금액 기록
                remainPaymentTotal = remainPaymentTotal.add(payment.getAmount());
            }
        }

        // The check runs before any item is built, so an over-large refund fails without a partial
        // split.
        if (remainPaymentTotal.lessThan(refundAmount)) {
            log.debug("[OrderPaymentService] getPaymentTotal : " + po.getRemainPaymentTotal());
            log.debug("[OrderPaymentService] refundAmount : " + refundAmount);
            throw new PricingException("주문의 잔액이 환불금보다 적습니다");
        }

        //결제수단별 환불방법 결정
        List<PaymentType> paymentTypes = new ArrayList<>(remainAmounts.keySet());

        // Types are visited from highest to lowest under PaymentType's natural ordering, which
        // fixes which payment method is refunded first.
        paymentTypes.sort(Comparator.reverseOrder());

        // Example: refund 35,000 with types visited as X holding 10,000 then Y holding 30,000
        // gives an X item of 10,000, leaves 25,000, then a Y item of 25,000 and stops. A refund of
        // zero gives the first type a zero item and stops.
        for (PaymentType paymentType : paymentTypes) {
            Money remain = remainAmounts.get(paymentType);
            RefundPaymentItemDTO itemDTO = new RefundPaymentItemDTO().withName(paymentType.getTranslatedType()).withPaymentType(paymentType);
            // The item is added to the DTO before its amount is set on the same item object in
            // either branch below.
            dto.addRefundPaymentItem(itemDTO);
            if (remain.greaterThanOrEqual(refundAmount)) { //잔여금액이 환불금액 이상이면 환불금을 모두 이 결제수단으로 환불
                itemDTO.withAmount(refundAmount);
                // Setting the remaining refund to zero keeps the check after the loop from failing
                // once a type covers it.
                refundAmount = Money.ZERO;
                break;
            } else {                      //잔여금액이 환불금액보다 작다면 결제수단 잔여금액을 모두 환불
                itemDTO.withAmount(remain);
                refundAmount = refundAmount.subtract(remain);
            }
        }

        //환불가능 금액이 환불금액보다 작다면 예외처리
        if (refundAmount.greaterThan(Money.ZERO))
            throw new PricingException("환불 가능한 주문의 잔액이 환불금보다 적습니다");

        return dto;
    }

    @Override
    public OrderPayment findOrderPaymentByReferenceNumber(String referenceNumber) throws PaymentException {
        return orderPaymentDao.findOrderPaymentByReferenceNumber(referenceNumber);
    }

    @Override
    public PaymentTransactionConfirm createTransactionConfirm() {
        return orderPaymentDao.createTransactionConfirm();
    }
}
