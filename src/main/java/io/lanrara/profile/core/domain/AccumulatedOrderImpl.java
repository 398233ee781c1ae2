/*
 * Stores order statistics in T_ACCUMULATED_ORDER, with all columns inherited from
 * AccumulatedOrderStatisticImpl.
 */
package io.lanrara.profile.core.domain;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "T_ACCUMULATED_ORDER")
public class AccumulatedOrderImpl extends AccumulatedOrderStatisticImpl implements AccumulatedOrder {
}
