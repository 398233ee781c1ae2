/*
 * Persists one fulfillment group of an order: the items fulfilled together, with their fees,
 * discounts, taxes, custom attributes and status history. The add methods set the child's back
 * reference before appending it, because the child holds the stored link. syncStatus derives a
 * status from the item details and hands it to balanceFulfillmentGroupStatusType, which appends a
 * numbered tracking entry only when the status really changes. calculateTotal builds on getFee and
 * getFulfillmentGroupAdjustmentsValue. Enum-typed values are stored as type strings and converted
 * on each get and set.
 */
package org.dalnovan.core.order.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.MoneyUtil;
import io.lanrara.core.inventory.service.type.InventoryTransferCauseType;
import io.lanrara.core.location.domain.Location;
import io.lanrara.core.location.domain.LocationImpl;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.domain.FulfillmentGroupStatusTracking;
import io.lanrara.core.order.domain.FulfillmentGroupStatusTrackingImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.address.domain.Address;
import org.dalnovan.common.address.domain.AddressImpl;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.CandidateFulfillmentGroupOffer;
import org.dalnovan.core.offer.domain.CandidateFulfillmentGroupOfferImpl;
import org.dalnovan.core.offer.domain.FulfillmentGroupAdjustment;
import org.dalnovan.core.offer.domain.FulfillmentGroupAdjustmentImpl;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.dalnovan.core.order.service.type.FulfillmentType;

@Entity
@Table(name = "T_FULFILLMENT_GROUP")
@NamedQueries({
        // In JPQL, max over no rows is null, so an order with no groups yields null here.
        @NamedQuery(name = "BC_READ_MAX_FULFILLMENT_GROUP_SEQUENCE",
                query = "select max(fg.sequence) from FulfillmentGroupImpl fg where fg.order.id = :orderId"),
        @NamedQuery(name = "BC_COUNT_ORDER_FG_FROM_LOCATION",
                query = "select count(fg) from FulfillmentGroupImpl fg where fg.location.id = :locationId")
})
@Getter
@Setter
public class FulfillmentGroupImpl implements FulfillmentGroup {

    @Id
    @GeneratedValue
    @Column(name = "FULFILLMENT_GROUP_ID")
    protected Long id;

    @ManyToOne(targetEntity = OrderImpl.class)
    @JoinColumn(name = "ORDER_ID")
    protected Order order;

    // The group's position within its order. The max-sequence query reads it.
    @Column(name = "SEQUENCE")
    protected Integer sequence;

    @ManyToOne(targetEntity = FulfillmentOptionImpl.class)
    @JoinColumn(name = "FULFILLMENT_OPTION_ID")
    protected FulfillmentOption fulfillmentOption;

    // Every operation cascades to the address. clone shares this same address instance with its
    // copy.
    @ManyToOne(targetEntity = AddressImpl.class, cascade = CascadeType.ALL)
    @JoinColumn(name = "ADDRESS_ID")
    protected Address address;

    // Items are cascaded and orphan-removed, so an item dropped from this list is deleted on
    // flush.
    @OneToMany(mappedBy = "fulfillmentGroup", targetEntity = FulfillmentGroupItemImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("id")
    protected List<FulfillmentGroupItem> fulfillmentGroupItems = new ArrayList<>();

    @Column(name = "RETAIL_PRICE")
    protected Money retailFulfillmentPrice;

    @Column(name = "SALE_PRICE")
    protected Money saleFulfillmentPrice;

    // Added into the group total by calculateTotal and into the order's shipping by the order's
    // calculateTotals. Both count null as zero.
    @Column(name = "PRICE")
    protected Money fulfillmentPrice;

    @Column(name = "DISCRIMINATE_PRICE")
    protected Money discriminatePrice;

    @Column(name = "SERVICE_PROVIDER")
    protected String serviceProvider;

    @Column(name = "REFERENCE_NUMBER")
    protected String referenceNumber;

    // Stored as the type string of a FulfillmentType. getType and setType convert it on every
    // call.
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "FULFILLMENT_TYPE")
    protected String type;

    @OneToMany(mappedBy = "fulfillmentGroup", targetEntity = CandidateFulfillmentGroupOfferImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<CandidateFulfillmentGroupOffer> candidateFulfillmentGroupOffers = new ArrayList<>();

    @OneToMany(mappedBy = "fulfillmentGroup", targetEntity = FulfillmentGroupAdjustmentImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<FulfillmentGroupAdjustment> fulfillmentGroupAdjustments = new ArrayList<>();

    @OneToMany(mappedBy = "fulfillmentGroup", targetEntity = TaxDetailImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<TaxDetail> taxes = new ArrayList<>();

    @Column(name = "TOTAL_TAX")
    protected Money totalTax;

    @Column(name = "TOTAL_ITEM_TAX")
    protected Money totalItemTax;

    @Column(name = "TOTAL_FEE_TAX")
    protected Money totalFeeTax;

    @Column(name = "TOTAL_FG_TAX")
    protected Money totalFulfillmentGroupTax;

    @Column(name = "DELIVERY_INSTRUCTION")
    protected String deliveryInstruction;

    @Column(name = "FULFILLMENT_MESSAGE")
    protected String fulfillmentMessage;

    @Column(name = "IS_PRIMARY")
    protected boolean primary;

    @Column(name = "MERCHANDISE_TOTAL")
    protected Money merchandiseTotal;

    @Column(name = "TOTAL")
    protected Money total;

    @Column(name = "TOTAL_ITEM_AMOUNT")
    protected Money totalItemAmount;

    // Stored as a type string. Changing it through balanceFulfillmentGroupStatusType keeps the
    // changed date and tracking list in step, which setStatus alone does not do.
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "STATUS")
    protected String status;

    @Column(name = "STATUS_CHANGED_DATE")
    protected LocalDateTime statusChangedDate;

    @OneToMany(mappedBy = "fulfillmentGroup", targetEntity = FulfillmentGroupFeeImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<FulfillmentGroupFee> fulfillmentGroupFees = new ArrayList<>();

    // The generated getter is suppressed so that the Boolean value is read through
    // isShippingPriceTaxable, which can return null.
    @Getter(AccessLevel.NONE)
    @Column(name = "SHIPPING_PRICE_TAXABLE")
    protected Boolean shippingPriceTaxable;

    @Column(name = "SHIPPING_OVERRIDE")
    protected Boolean shippingOverride;

    // Loaded in sequence order. New entries are numbered size plus one.
    @OneToMany(mappedBy = "fulfillmentGroup", targetEntity = FulfillmentGroupStatusTrackingImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("sequence")
    protected List<FulfillmentGroupStatusTracking> statusTrackings = new ArrayList<>();

    @ManyToOne(targetEntity = LocationImpl.class)
    @JoinColumn(name = "LOCATION_ID")
    protected Location location;

    @ManyToOne(targetEntity = LocationImpl.class)
    @JoinColumn(name = "PICKUP_LOCATION_ID")
    protected Location pickupLocation;

    @Column(name = "DESIGNATED_DATE")
    protected LocalDateTime designatedDate;

    // Keyed by each attribute's name, so the map holds at most one attribute per name.
    @OneToMany(mappedBy = "fulfillmentGroup", targetEntity = FulfillmentGroupAttributeImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @MapKey(name = "name")
    protected Map<String, FulfillmentGroupAttribute> fulfillmentGroupAttributes = new HashMap<>();

    // Read through isDesignated instead of a generated getter, which may return null.
    @Getter(AccessLevel.NONE)
    @Column(name = "IS_DESIGNATED")
    protected Boolean designated;

    @Getter(AccessLevel.NONE)
    @Column(name = "IS_RESERVE_PICKUP")
    protected Boolean reservePickup;

    // Set by clone to the id of the group it was copied from.
    @Column(name = "CLONED_ID")
    protected Long clonedId;

    @Column(name = "REWARD_AMOUNT")
    protected Money rewardAmount;

    // Points at the group that carries this group's shipping. The inverse list below is the other
    // side of the link and is not cascaded.
    @ManyToOne(targetEntity = FulfillmentGroupImpl.class)
    @JoinColumn(name = "SHIPPING_OVERRIDDEN_FG_ID")
    protected FulfillmentGroup shippingOverriddenFulfillmentGroup;

    @OneToMany(mappedBy = "shippingOverriddenFulfillmentGroup", targetEntity = FulfillmentGroupImpl.class)
    protected List<FulfillmentGroup> childShippingFulfillmentGroups = new ArrayList<>();

    @ManyToOne(targetEntity = LocationImpl.class)
    @JoinColumn(name = "TRANSFERRED_LOCATION_ID")
    protected Location transferredLocation;

    // Stored as the type string of an InventoryTransferCauseType and converted by its own getter
    // and setter.
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "INVENTORY_TRANSFER_CAUSE")
    protected String inventoryTransferCauseType;

    @Column(name = "TRANSFERRED_MESSAGE")
    protected String transferredMessage;

    @Override
    public void addFulfillmentGroupItem(FulfillmentGroupItem item) {
        // The item's side of the link is the one the database stores, so it is set before the item
        // joins the list.
        item.setFulfillmentGroup(this);
        fulfillmentGroupItems.add(item);
    }

    @Override
    public FulfillmentType getType() {
        return EnumTypeUtil.getEnumType(FulfillmentType.class, type);
    }

    @Override
    public void setType(FulfillmentType type) {
        this.type = EnumTypeUtil.getType(type);
    }

    @Override
    public void addCandidateFulfillmentGroupOffer(CandidateFulfillmentGroupOffer candidateFulfillmentGroupOffer) {
        // As with items, the offer holds the stored link.
        candidateFulfillmentGroupOffer.setFulfillmentGroup(this);
        candidateFulfillmentGroupOffers.add(candidateFulfillmentGroupOffer);
    }

    @Override
    public void removeAllCandidateFulfillmentGroupOffers() {
        // Because of orphan removal, the cleared offers are deleted on the next flush.
        candidateFulfillmentGroupOffers.clear();
    }

    @Override
    public void removeAllAdjustments() {
        // The cleared adjustments are orphan-removed as well.
        fulfillmentGroupAdjustments.clear();
    }

    @Override
    public FulfillmentGroupStatusType getStatus() {
        return EnumTypeUtil.getEnumType(FulfillmentGroupStatusType.class, status);
    }

    @Override
    public void setStatus(FulfillmentGroupStatusType status) {
        this.status = EnumTypeUtil.getType(status);
    }

    /** Sets the status, and records the change when the status is a new one. */
    @Override
    public void balanceFulfillmentGroupStatusType(FulfillmentGroupStatusType status) {
        // An unchanged status records nothing. Two nulls also count as equal here.
        if (Objects.equals(getStatus(), status)) {
            return;
        }
        setStatus(status);
        // The group and its new tracking entry get the same timestamp.
        statusChangedDate = LocalDateTime.now();
        FulfillmentGroupStatusTracking tracking = new FulfillmentGroupStatusTrackingImpl();
        tracking.setFulfillmentGroup(this);
        // With two entries already present, the new one gets sequence 3.
        tracking.setSequence(statusTrackings.size() + 1);
        tracking.setStatus(status);
        tracking.setChangedAt(statusChangedDate);
        statusTrackings.add(tracking);
    }

    /** Moves the group to the least advanced status among its item details. */
    @Override
    public void syncStatus() {
        // Skips details with no type, or whose type maps to no status. For example, details at
        // orders 2 and 5 move the group to the status of order 2. With no usable detail, the
        // status stays as it is.
        fulfillmentGroupItems.stream()
                .flatMap(item -> item.getFulfillmentGroupItemDetails().stream())
                .map(FulfillmentGroupItemDetail::getFulfillmentGroupItemDetailType)
                .filter(Objects::nonNull)
                .map(detailType -> detailType.getFulfillmentGroupStatusType())
                .filter(Objects::nonNull)
                .min(Comparator.comparingInt(FulfillmentGroupStatusType::getOrder))
                .ifPresent(this::balanceFulfillmentGroupStatusType);
    }

    @Override
    public void addFulfillmentGroupFee(FulfillmentGroupFee fulfillmentGroupFee) {
        fulfillmentGroupFee.setFulfillmentGroup(this);
        fulfillmentGroupFees.add(fulfillmentGroupFee);
    }

    @Override
    public void removeAllFulfillmentGroupFees() {
        // The cleared fees are orphan-removed.
        fulfillmentGroupFees.clear();
    }

    @Override
    public Boolean isShippingPriceTaxable() {
        return shippingPriceTaxable;
    }

    @Override
    public List<DiscreteOrderItem> getDiscreteOrderItems() {
        // Keeps only order items that are DiscreteOrderItems. A null order item is dropped, since
        // isInstance is false for null.
        return fulfillmentGroupItems.stream().map(FulfillmentGroupItem::getOrderItem)
                .filter(DiscreteOrderItem.class::isInstance).map(DiscreteOrderItem.class::cast)
                .collect(Collectors.toList());
    }

    @Override
    public Money getFulfillmentGroupAdjustmentsValue() {
        // Starts from zero money, so a group with no adjustments sums to zero.
        Money value = new Money();
        for (FulfillmentGroupAdjustment adjustment : fulfillmentGroupAdjustments) {
            value = value.add(adjustment.getValue());
        }
        return value;
    }

    @Override
    public Map<String, String> getFulfillmentGroupAttributeValues() {
        // Builds a new map on each call, so changing the result leaves the attributes untouched.
        Map<String, String> values = new HashMap<>();
        fulfillmentGroupAttributes.forEach((name, attribute) -> values.put(name, attribute.getValue()));
        return values;
    }

    @Override
    public Boolean isDesignated() {
        return designated;
    }

    @Override
    public Boolean isReservePickup() {
        return reservePickup;
    }

    @Override
    public Long getLocationId() {
        // Gives the location's id, or null when there is no location.
        return location == null ? null : location.getId();
    }

    @Override
    public Long getPickupLocationId() {
        return pickupLocation == null ? null : pickupLocation.getId();
    }

    /** A pickup group needs its pickup location; any other group its address. */
    @Override
    public boolean isSettledFulfillmentInformation() {
        // For example, a pickup group that has an address but no pickup location is not settled.
        return FulfillmentType.PHYSICAL_PICKUP.equals(getType()) ? pickupLocation != null : address != null;
    }

    /** Settled information, and once fulfilled also the fulfillment option. */
    @Override
    public boolean isSettledFulfillmentOption(boolean fulfilled) {
        // When fulfilled is false only the information counts. When it is true, a missing option
        // also makes the result false.
        return isSettledFulfillmentInformation() && (!fulfilled || fulfillmentOption != null);
    }

    /** A copy of the group and its items, not saved, that remembers the ids it was copied from. */
    @Override
    public FulfillmentGroup clone() {
        // Fees, adjustments, candidate offers, taxes, attributes, status history, totals and tax
        // totals are left out. The order, option, address and locations are shared by reference.
        FulfillmentGroupImpl clone = new FulfillmentGroupImpl();
        clone.order = order;
        clone.sequence = sequence;
        clone.fulfillmentOption = fulfillmentOption;
        clone.address = address;
        clone.retailFulfillmentPrice = retailFulfillmentPrice;
        clone.saleFulfillmentPrice = saleFulfillmentPrice;
        clone.fulfillmentPrice = fulfillmentPrice;
        clone.type = type;
        clone.status = status;
        clone.primary = primary;
        clone.location = location;
        clone.pickupLocation = pickupLocation;
        clone.deliveryInstruction = deliveryInstruction;
        clone.rewardAmount = rewardAmount;
        clone.clonedId = id;
        for (FulfillmentGroupItem item : fulfillmentGroupItems) {
            // Each copied item is a new row for the same order item. Item details are not copied,
            // so getRemainQuantity of a copy equals its quantity.
            FulfillmentGroupItem itemClone = new FulfillmentGroupItemImpl();
            itemClone.setOrderItem(item.getOrderItem());
            itemClone.setQuantity(item.getQuantity());
            itemClone.setClonedId(item.getId());
            // Through this call, each copied item points at the new group.
            clone.addFulfillmentGroupItem(itemClone);
        }
        return clone;
    }

    /** The sum of the rewards of the item details. */
    @Override
    public Money reCalculateRewardAmount() {
        Money reward = new Money();
        for (FulfillmentGroupItem item : fulfillmentGroupItems) {
            for (FulfillmentGroupItemDetail detail : item.getFulfillmentGroupItemDetails()) {
                // A detail with no reward counts as zero: rewards of 2, null and 3 give 5.
                reward = reward.add(MoneyUtil.orZero(detail.getRewardAmount()));
            }
        }
        // Replaces the stored amount, discarding any earlier add or subtract.
        setRewardAmount(reward);
        return reward;
    }

    @Override
    public void addRewardAmount(Money rewardAmount) {
        // A null stored amount counts as zero: null plus 5 stores 5.
        setRewardAmount(MoneyUtil.orZero(getRewardAmount()).add(rewardAmount));
    }

    @Override
    public void subtractRewardAmount(Money rewardAmount) {
        // A null stored amount counts as zero: null minus 5 stores minus 5.
        setRewardAmount(MoneyUtil.orZero(getRewardAmount()).subtract(rewardAmount));
    }

    @Override
    public void setExcludeReward() {
        setRewardAmount(new Money());
    }

    @Override
    public boolean isDiscountedFulfillmentCharges() {
        // True only when the adjustments sum to more than zero.
        return getFulfillmentGroupAdjustmentsValue().greaterThan(Money.ZERO);
    }

    @Override
    public InventoryTransferCauseType getInventoryTransferCauseType() {
        return EnumTypeUtil.getEnumType(InventoryTransferCauseType.class, inventoryTransferCauseType);
    }

    @Override
    public void setInventoryTransferCauseType(InventoryTransferCauseType inventoryTransferCauseType) {
        this.inventoryTransferCauseType = EnumTypeUtil.getType(inventoryTransferCauseType);
    }

    /** Sets the item total, and the group total: items plus fulfillment price and fees, less discounts. */
    @Override
    public void calculateTotal() {
        Money items = new Money();
        for (FulfillmentGroupItem item : fulfillmentGroupItems) {
            // Uses each item's full quantity, whatever its details say about cancellation or
            // return.
            items = items.add(item.getTotalItemAmount());
        }
        setMerchandiseTotal(items);
        setTotalItemAmount(items);
        // For example, items 100, fulfillment price 10, fees 5 and adjustments 15 give a total of
        // 100. Merchandise total and item amount both take the items sum.
        setTotal(items.add(MoneyUtil.orZero(getFulfillmentPrice())).add(getFee()).subtract(getFulfillmentGroupAdjustmentsValue()));
    }

    @Override
    public Money getFee() {
        // Fees with no amount count as zero. With no fees, the result is zero.
        Money fee = new Money();
        for (FulfillmentGroupFee groupFee : fulfillmentGroupFees) {
            fee = fee.add(MoneyUtil.orZero(groupFee.getAmount()));
        }
        return fee;
    }
}
