/*
 * Maps a fulfillment group item detail in T_FG_ITEM_DETAIL. It links to the item it belongs to
 * and, optionally, to an item it was transferred to, a parent detail and a claim id. It also owns
 * the payment shares recorded for it. The detail type is kept as its type string and converted by
 * EnumTypeUtil.
 */
package io.lanrara.core.order.domain;

import io.lanrara.common.jpa.domain.template.Created;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.FulfillmentGroupItemImpl;

/**
 * A part of a fulfillment group item's quantity in one status, with its price and the payments
 * that paid for it.
 */
@Entity
@Table(name = "T_FG_ITEM_DETAIL")
@Getter
@Setter
public class FulfillmentGroupItemDetailImpl implements FulfillmentGroupItemDetail {

    @Id
    @GeneratedValue
    @Column(name = "DETAIL_ID")
    protected Long id;

    @Embedded
    protected Created created = new Created();

    @Column(name = "PRIORITY")
    protected Integer priority;

    @ManyToOne(targetEntity = FulfillmentGroupItemImpl.class)
    @JoinColumn(name = "FULFILLMENT_GROUP_ITEM_ID")
    protected FulfillmentGroupItem fulfillmentGroupItem;

    /**
     * Lombok accessors are off so the interface can use FulfillmentGroupItemDetailType while the
     * column holds only the type string.
     */
    @Getter(lombok.AccessLevel.NONE)
    @Setter(lombok.AccessLevel.NONE)
    @Column(name = "DETAIL_TYPE")
    protected String fulfillmentGroupItemDetailType;

    /**
     * A second link to the same item table, held apart from fulfillmentGroupItem in
     * TRANSFERRED_FGI_ID.
     */
    @ManyToOne(targetEntity = FulfillmentGroupItemImpl.class)
    @JoinColumn(name = "TRANSFERRED_FGI_ID")
    protected FulfillmentGroupItem transferredFulfillmentGroupItem;

    @Column(name = "QUANTITY")
    protected Integer quantity;

    @Column(name = "REWARD_AMOUNT")
    protected Money rewardAmount;

    @Column(name = "UNIT_PRICE")
    protected Money unitPrice;

    @Column(name = "TOTAL_ITEM_AMOUNT")
    protected Money totalItemAmount;

    @Column(name = "IS_BUNDLE_ITEM")
    protected Boolean bundleItem;

    /**
     * Refers to another row of this same table through PARENT_DETAIL_ID.
     */
    @ManyToOne(targetEntity = FulfillmentGroupItemDetailImpl.class)
    @JoinColumn(name = "PARENT_DETAIL_ID")
    protected FulfillmentGroupItemDetail parentFulfillmentGroupItemDetail;

    /**
     * A bare id column, not a mapped link, so no claim is loaded with the detail.
     */
    @Column(name = "CLAIM_ID")
    protected Long claimId;

    /**
     * Each payment holds the DETAIL_ID link. Dropped payments are deleted, all payments follow
     * this detail on save and delete, and they load ordered by id.
     */
    @OneToMany(mappedBy = "fulfillmentGroupItemDetail", targetEntity = FulfillmentGroupItemDetailPaymentImpl.class,
            cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("id")
    protected List<FulfillmentGroupItemDetailPayment> fulfillmentGroupItemDetailPayments = new ArrayList<>();

    @Override
    public FulfillmentGroupItemDetailType getFulfillmentGroupItemDetailType() {
        return EnumTypeUtil.getEnumType(FulfillmentGroupItemDetailType.class, fulfillmentGroupItemDetailType);
    }

    @Override
    public void setFulfillmentGroupItemDetailType(FulfillmentGroupItemDetailType fulfillmentGroupItemDetailType) {
        this.fulfillmentGroupItemDetailType = EnumTypeUtil.getType(fulfillmentGroupItemDetailType);
    }

    @Override
    public void setFulfillmentGroupItemDetailPayments(List<FulfillmentGroupItemDetailPayment> payments) {
        // The list is kept, so that orphan removal sees the payments that leave it.
        this.fulfillmentGroupItemDetailPayments.clear();
        // Payments are added as given. Their own detail link is not set here, and only that side
        // is written to DETAIL_ID.
        this.fulfillmentGroupItemDetailPayments.addAll(payments);
    }
}
