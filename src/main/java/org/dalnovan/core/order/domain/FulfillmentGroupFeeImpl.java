/*
 * Persists a fulfillment group fee as a row of its own table, linked to its group by the group's
 * id.
 */
package org.dalnovan.core.order.domain;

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

@Entity
@Table(name = "T_FULFILLMENT_GROUP_FEE")
@Getter
@Setter
public class FulfillmentGroupFeeImpl implements FulfillmentGroupFee {

    @Id
    @GeneratedValue
    @Column(name = "FULFILLMENT_GROUP_FEE_ID")
    protected Long id;

    /**
     * The owning side of the group's fee list. The group's addFulfillmentGroupFee sets it before
     * adding the fee.
     */
    @ManyToOne(targetEntity = FulfillmentGroupImpl.class)
    @JoinColumn(name = "FULFILLMENT_GROUP_ID")
    protected FulfillmentGroup fulfillmentGroup;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "AMOUNT")
    protected Money amount;
}
