/*
 * Maps the stored fulfilled item figures of one site and hour to their own table; the period and
 * site columns come from PeriodicStatisticImpl.
 */
package io.lanrara.core.statistic.domain;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_STATISTIC_FULFILLED_ITEM")
@Getter
@Setter
public class FulfilledItemSummaryImpl extends PeriodicStatisticImpl implements FulfilledItemSummary {

    @Id
    @GeneratedValue
    @Column(name = "SUMMARY_ID")
    protected Long id;

    @Column(name = "QUANTITY")
    protected Long quantity;

    /**
     * Precision 19 and scale 5 keep five decimal places of the summed item amounts.
     */
    @Column(name = "ITEM_TOTAL", precision = 19, scale = 5)
    protected BigDecimal itemTotal;
}
