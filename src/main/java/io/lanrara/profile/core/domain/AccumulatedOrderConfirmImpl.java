/*
 * Stores confirmed-order statistics in T_ACCUMULATED_ORDER_CONFIRM; every column comes from
 * AccumulatedOrderStatisticImpl.
 */
package io.lanrara.profile.core.domain;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "T_ACCUMULATED_ORDER_CONFIRM")
public class AccumulatedOrderConfirmImpl extends AccumulatedOrderStatisticImpl implements AccumulatedOrderConfirm {
}
