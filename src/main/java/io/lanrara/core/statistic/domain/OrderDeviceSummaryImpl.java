/*
 * Maps the per-device order figures of a site and hour to their own table, adding only the device
 * type to the shared period, site and order columns.
 */
package io.lanrara.core.statistic.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_STATISTIC_ORDER_DEVICE")
@Getter
@Setter
public class OrderDeviceSummaryImpl extends OrderStatisticImpl implements OrderDeviceSummary {

    @Id
    @GeneratedValue
    @Column(name = "SUMMARY_ID")
    protected Long id;

    @Column(name = "DEVICE_TYPE")
    protected String deviceType;
}
