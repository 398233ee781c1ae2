/*
 * Holds the four period strings as one embeddable value; Lombok's @Data gives it equals and
 * hashCode over all four fields.
 */
package io.lanrara.core.statistic.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Data;

@Data
@Embeddable
public class OrderSummaryLockPK implements Serializable {

    @Column(name = "PERIODIC_YEAR")
    protected String periodicYear;

    @Column(name = "PERIODIC_MONTH")
    protected String periodicMonth;

    @Column(name = "PERIODIC_DAY")
    protected String periodicDay;

    @Column(name = "PERIODIC_HOUR")
    protected String periodicHour;
}
