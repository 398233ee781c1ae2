/*
 * Declares the accessors shared by the plain and the confirmed accumulated-order rows, both of
 * which are backed by AccumulatedOrderStatisticImpl.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import java.io.Serializable;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;

/**
 * A customer's order amount, order count and item count over one accumulated period.
 */
public interface AccumulatedOrderStatistic extends Serializable {

    /**
     * The customer can only be set through this interface; no getter for it is declared here.
     */
    void setCustomer(Customer customer);

    AccumulatedPeriodType getAccumulatedPeriodType();

    void setAccumulatedPeriodType(AccumulatedPeriodType accumulatedPeriodType);

    Money getAmount();

    void setAmount(Money amount);

    Integer getCount();

    void setCount(Integer count);

    Integer getItemCount();

    void setItemCount(Integer itemCount);
}
