/*
 * A JPA entity for fulfillment group adjustments, with Lombok accessors and an id generated on
 * persist. Many adjustment rows may point at one fulfillment group.
 */
package org.dalnovan.core.offer.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupImpl;

@Entity
@Table(name = "T_FG_ADJUSTMENT")
@Getter
@Setter
public class FulfillmentGroupAdjustmentImpl implements FulfillmentGroupAdjustment {

    @Id
    @GeneratedValue
    @Column(name = "FG_ADJUSTMENT_ID")
    protected Long id;

    /**
     * The target entity names the concrete class because the field is typed by the interface.
     */
    @ManyToOne(targetEntity = FulfillmentGroupImpl.class)
    @JoinColumn(name = "FULFILLMENT_GROUP_ID")
    protected FulfillmentGroup fulfillmentGroup;

    @Column(name = "REASON")
    protected String reason;

    /**
     * The column is named ADJUSTMENT_VALUE while the property is called value.
     */
    @Column(name = "ADJUSTMENT_VALUE")
    protected Money value;
}
