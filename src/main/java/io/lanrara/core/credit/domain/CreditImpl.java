/*
 * JPA entity for a credit account in T_CREDIT, with a unique required account number, an optional
 * owning customer and a currency. Lombok generates accessors for every field except the credit
 * type, which is stored as a string and converted to and from its enum type by hand.
 */
package io.lanrara.core.credit.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.credit.domain.type.CreditType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.currency.domain.BroadleafCurrency;
import org.dalnovan.common.currency.domain.BroadleafCurrencyImpl;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

@Entity
@Table(name = "T_CREDIT")
@Getter
@Setter
public class CreditImpl implements Credit {

    @Id
    @GeneratedValue
    @Column(name = "CREDIT_ID")
    protected Long id;

    @Column(name = "ACCOUNT_NUMBER", unique = true, nullable = false)
    protected String accountNumber;

    /**
     * Lombok accessors are turned off here so that only the typed methods below read and write
     * this column.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "CREDIT_TYPE")
    protected String creditType;

    /** Null for a kind not assigned to a customer. */
    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    @ManyToOne(targetEntity = BroadleafCurrencyImpl.class)
    @JoinColumn(name = "CURRENCY_CODE")
    protected BroadleafCurrency currency;

    @Override
    public CreditType getCreditType() {
        return EnumTypeUtil.getEnumType(CreditType.class, creditType);
    }

    /**
     * Stores the type's string form from EnumTypeUtil; getCreditType turns it back into the enum
     * type.
     */
    public void setCreditType(CreditType creditType) {
        this.creditType = EnumTypeUtil.getType(creditType);
    }
}
