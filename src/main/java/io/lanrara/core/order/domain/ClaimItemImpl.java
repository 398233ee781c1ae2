/*
 * Maps one claimed line in T_CLAIM_ITEM. It records which fulfillment group item is claimed and
 * how many, the amounts expected, collected and confirmed, and the per-item return statuses it
 * owns. Lombok supplies most accessors, but some fields have their getter or setter switched off.
 */
package io.lanrara.core.order.domain;

import io.lanrara.core.location.domain.Location;
import io.lanrara.core.location.domain.LocationImpl;
import io.lanrara.core.order.service.dto.ProratedPaymentDTO;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.FulfillmentGroupItemImpl;

@Entity
@Table(name = "T_CLAIM_ITEM")
@Getter
@Setter
public class ClaimItemImpl implements ClaimItem {

    @Id
    @GeneratedValue
    @Column(name = "CLAIM_ITEM_ID")
    protected Long id;

    @ManyToOne(targetEntity = ClaimImpl.class)
    @JoinColumn(name = "CLAIM_ID")
    protected Claim claim;

    @ManyToOne(targetEntity = FulfillmentGroupItemImpl.class)
    @JoinColumn(name = "FULFILLMENT_GROUP_ITEM_ID")
    protected FulfillmentGroupItem fulfillmentGroupItem;

    @Column(name = "QUANTITY")
    protected Integer quantity;

    @Column(name = "ITEM_AMOUNT")
    protected Money itemAmount;

    @Column(name = "ESTIMATE_AMOUNT")
    protected Money estimateAmount;

    @Column(name = "COLLECTED_QUANTITY")
    protected Integer collectedQuantity;

    @Column(name = "CONFIRMED_AMOUNT")
    protected Money confirmedAmount;

    /**
     * No setter is generated for this field, nor for entireCollected or dispute, so outside code
     * can only read them.
     */
    @Setter(AccessLevel.NONE)
    @Column(name = "RETURN_AMOUNT")
    protected Money returnAmount;

    @Column(name = "CONFIRMED_QUANTITY")
    protected Integer confirmedQuantity;

    /**
     * The getter is replaced by isConfirmed, which turns a null column into false.
     */
    @Getter(AccessLevel.NONE)
    @Column(name = "IS_CONFIRMED")
    protected Boolean confirmed;

    @Setter(AccessLevel.NONE)
    @Column(name = "IS_ENTIRE_COLLECTED")
    protected boolean entireCollected;

    @ManyToOne(targetEntity = LocationImpl.class)
    @JoinColumn(name = "SALES_LOCATION_ID")
    protected Location salesLocation;

    @Setter(AccessLevel.NONE)
    @Column(name = "IS_DISPUTE")
    protected boolean dispute;

    /**
     * Each status row owns the CLAIM_ITEM_ID link. A status dropped from this list is deleted, and
     * all statuses follow this item on save and delete.
     */
    @OneToMany(mappedBy = "claimItem", targetEntity = ClaimReturnItemStatusImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<ClaimReturnItemStatus> claimReturnItemStatuses = new ArrayList<>();

    /**
     * Not stored; it exists only on the loaded object and is gone after a reload.
     */
    @Transient
    protected ProratedPaymentDTO proratedRefundPayment;

    @Override
    public boolean isConfirmed() {
        return Boolean.TRUE.equals(confirmed);
    }

    /** A new, unsaved line for the same item, quantity and amounts. */
    @Override
    public ClaimItem clone() {
        // A new instance, so its id stays null and the copy is saved as a separate row. Collected
        // and confirmed values, return statuses and flags keep their defaults. The claim is set on
        // the copy, but the claim's item list is not changed here, and the Money values are the
        // same references.
        ClaimItemImpl clone = new ClaimItemImpl();
        clone.setClaim(claim);
        clone.setFulfillmentGroupItem(fulfillmentGroupItem);
        clone.setQuantity(quantity);
        clone.setItemAmount(itemAmount);
        clone.setEstimateAmount(estimateAmount);
        clone.setSalesLocation(salesLocation);
        return clone;
    }
}
