/*
 * Maps a payment transaction to the T_PAYMENT_TRANSACTION table with JPA, each row joined to its
 * order payment by ORDER_PAYMENT_ID. As in the payment entity, the transaction type is kept as its
 * string code and converted in the overridden accessors, while Lombok supplies the remaining
 * accessors. The gateway's raw response is stored as a large object.
 */
package org.dalnovan.core.payment.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.payment.domain.PaymentTransactionConfirm;
import io.lanrara.core.payment.domain.PaymentTransactionConfirmImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentTransactionType;

@Entity
@Table(name = "T_PAYMENT_TRANSACTION")
@Getter
@Setter
public class PaymentTransactionImpl implements PaymentTransaction {

    @Id
    @GeneratedValue
    @Column(name = "PAYMENT_TRANSACTION_ID")
    protected Long id;

    /**
     * The owning side of the relation, whose column the payment's transactions list is mapped by.
     * Until this is set, the row is not linked to any payment.
     */
    @ManyToOne(targetEntity = OrderPaymentImpl.class)
    @JoinColumn(name = "ORDER_PAYMENT_ID")
    protected OrderPayment orderPayment;

    /**
     * The Lombok accessors are suppressed so that the type is stored as its code and read back as
     * a PaymentTransactionType through EnumTypeUtil.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "TRANSACTION_TYPE")
    protected String type;

    @Column(name = "AMOUNT")
    protected Money amount;

    @Column(name = "SUCCESS")
    protected Boolean success;

    @Lob
    @Column(name = "RAW_RESPONSE")
    protected String rawResponse;

    @Column(name = "CREATED_AT")
    protected LocalDateTime createdAt;

    /** Removed with the transaction, which they point at. */
    @OneToMany(mappedBy = "paymentTransaction", targetEntity = PaymentTransactionConfirmImpl.class, cascade = CascadeType.REMOVE)
    protected List<PaymentTransactionConfirm> transactionConfirms = new ArrayList<>();

    @Override
    public PaymentTransactionType getType() {
        return EnumTypeUtil.getEnumType(PaymentTransactionType.class, type);
    }

    @Override
    public void setType(PaymentTransactionType type) {
        this.type = EnumTypeUtil.getType(type);
    }
}
