/*
 * Stores one row per combination of year, month, day and hour in T_STATISTIC_ORDER_LOCK, together
 * with a node key. The period accessors forward to an embedded composite key, so these four values
 * form the row's primary key, and inserting the same period a second time violates that key.
 */
package io.lanrara.core.statistic.domain;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_STATISTIC_ORDER_LOCK")
public class OrderSummaryLockImpl implements OrderSummaryLock {

    /**
     * Created at construction so the delegating setters work on a new instance before any key
     * values are assigned.
     */
    @EmbeddedId
    OrderSummaryLockPK orderSummaryLockPK = new OrderSummaryLockPK();

    @Column(name = "CREATED_NODE_KEY")
    protected String nodeKey;


    @Override
    public String getPeriodicYear() {
        return orderSummaryLockPK.getPeriodicYear();
    }

    @Override
    public void setPeriodicYear(String periodicYear) {
        orderSummaryLockPK.setPeriodicYear(periodicYear);
    }

    @Override
    public String getPeriodicMonth() {
        return orderSummaryLockPK.getPeriodicMonth();
    }

    @Override
    public void setPeriodicMonth(String periodicMonth) {
        orderSummaryLockPK.setPeriodicMonth(periodicMonth);
    }

    @Override
    public String getPeriodicDay() {
        return orderSummaryLockPK.getPeriodicDay();
    }

    @Override
    public void setPeriodicDay(String periodicDay) {
        orderSummaryLockPK.setPeriodicDay(periodicDay);
    }

    @Override
    public String getPeriodicHour() {
        return orderSummaryLockPK.getPeriodicHour();
    }

    @Override
    public void setPeriodicHour(String periodicHour) {
        orderSummaryLockPK.setPeriodicHour(periodicHour);
    }

    /**
     * Builds a new instance instead of calling Object.clone. The copy gets its own key object
     * holding the same four period values, while its nodeKey stays null.
     */
    @Override
    public OrderSummaryLock clone() {
        OrderSummaryLock cloned = new OrderSummaryLockImpl();
        cloned.setPeriodicDay(this.getPeriodicDay());
        cloned.setPeriodicHour(this.getPeriodicHour());
        cloned.setPeriodicMonth(this.getPeriodicMonth());
        cloned.setPeriodicYear(this.getPeriodicYear());
        return cloned;
    }
}
