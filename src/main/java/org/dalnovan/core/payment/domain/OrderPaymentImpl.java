/*
 * Maps an order payment to the T_ORDER_PAYMENT table with JPA. The payment and gateway types are
 * kept as string codes and converted to and from their enum types in the overridden accessors,
 * while Lombok generates the other getters and setters. The payment owns its transactions: saving
 * or removing it cascades to them, and a transaction dropped from the list is deleted.
 */
package org.dalnovan.core.payment.domain;

import io.lanrara.common.util.EnumTypeUtil;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderImpl;

@Entity
@Table(name = "T_ORDER_PAYMENT")
@Getter
@Setter
public class OrderPaymentImpl implements OrderPayment {

    @Id
    @GeneratedValue
    @Column(name = "ORDER_PAYMENT_ID")
    protected Long id;

    @ManyToOne(targetEntity = OrderImpl.class)
    @JoinColumn(name = "ORDER_ID")
    protected Order order;

    @Column(name = "AMOUNT")
    protected Money amount;

    /**
     * Stored as its code string; the Lombok accessors are suppressed so that getType and setType
     * convert through EnumTypeUtil instead.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "PAYMENT_TYPE")
    protected String type;

    /**
     * Kept as a code string for the same reason as type, converted in getPaymentGatewayType and
     * setPaymentGatewayType.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "GATEWAY_TYPE")
    protected String paymentGatewayType;

    @Column(name = "CONFIG_ALIAS")
    protected String paymentConfigAlias;

    @Column(name = "REFERENCE_NUMBER")
    protected String referenceNumber;

    @Column(name = "IS_ACTIVE")
    protected boolean active = true;

    @OneToMany(mappedBy = "orderPayment", targetEntity = PaymentTransactionImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("id")
    protected List<PaymentTransaction> transactions = new ArrayList<>();

    @Override
    public PaymentType getType() {
        return EnumTypeUtil.getEnumType(PaymentType.class, type);
    }

    @Override
    public void setType(PaymentType type) {
        this.type = EnumTypeUtil.getType(type);
    }

    @Override
    public PaymentGatewayType getPaymentGatewayType() {
        return EnumTypeUtil.getEnumType(PaymentGatewayType.class, paymentGatewayType);
    }

    @Override
    public void setPaymentGatewayType(PaymentGatewayType paymentGatewayType) {
        this.paymentGatewayType = EnumTypeUtil.getType(paymentGatewayType);
    }

    @Override
    public void addTransaction(PaymentTransaction transaction) {
        // Only appends to this list. The row is linked to this payment only through the
        // transaction's own orderPayment, so callers must set that field too before saving.
        transactions.add(transaction);
    }
}
