/*
 * Maps the columns shared by both accumulated-order tables as a JPA mapped superclass, so each
 * subclass entity gets its own table with the same columns. Lombok writes plain accessors for
 * every field except the period type. That field is stored as its type string and converted by the
 * two hand-written accessors.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

@MappedSuperclass
@Getter
@Setter
public abstract class AccumulatedOrderStatisticImpl implements AccumulatedOrderStatistic {

    @Id
    @GeneratedValue
    @Column(name = "ID")
    protected Long id;

    /**
     * The field is typed as the Customer interface, so targetEntity names the concrete class JPA
     * must map.
     */
    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    /** The customer's map of these rows is keyed by this type string. */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "PERIOD_TYPE")
    protected String accumulatedPeriodType;

    /**
     * MoneyConverter applies automatically, so this column holds a BigDecimal amount.
     */
    @Column(name = "AMOUNT")
    protected Money amount;

    @Column(name = "ORDER_COUNT")
    protected Integer count;

    @Column(name = "ITEM_COUNT")
    protected Integer itemCount;

    @Override
    public AccumulatedPeriodType getAccumulatedPeriodType() {
        // Looks up the AccumulatedPeriodType instance whose type string matches the stored column
        // value.
        return EnumTypeUtil.getEnumType(AccumulatedPeriodType.class, accumulatedPeriodType);
    }

    @Override
    public void setAccumulatedPeriodType(AccumulatedPeriodType accumulatedPeriodType) {
        this.accumulatedPeriodType = EnumTypeUtil.getType(accumulatedPeriodType);
    }
}
