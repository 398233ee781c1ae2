/*
 * Persists one order item's quantity within a fulfillment group, with its status details ordered
 * by priority. Its amount, the order item's price times the quantity, is what the group sums into
 * its totals.
 */
package org.dalnovan.core.order.domain;

import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetailImpl;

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
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

@Entity
@Table(name = "T_FULFILLMENT_GROUP_ITEM")
@Getter
@Setter
public class FulfillmentGroupItemImpl implements FulfillmentGroupItem {

    @Id
    @GeneratedValue
    @Column(name = "FULFILLMENT_GROUP_ITEM_ID")
    protected Long id;

    @ManyToOne(targetEntity = FulfillmentGroupImpl.class)
    @JoinColumn(name = "FULFILLMENT_GROUP_ID")
    protected FulfillmentGroup fulfillmentGroup;

    @ManyToOne(targetEntity = OrderItemImpl.class)
    @JoinColumn(name = "ORDER_ITEM_ID")
    protected OrderItem orderItem;

    @Column(name = "QUANTITY")
    protected int quantity;

    @Column(name = "CLONED_ID")
    protected Long clonedId;

    /**
     * Details are cascaded and orphan-removed, so a detail dropped from the list is deleted on the
     * next flush.
     */
    @OneToMany(mappedBy = "fulfillmentGroupItem", targetEntity = FulfillmentGroupItemDetailImpl.class,
            cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("priority")
    protected List<FulfillmentGroupItemDetail> fulfillmentGroupItemDetails = new ArrayList<>();

    @Override
    public Money getTotalItemAmount() {
        // With no order item the amount is zero. Otherwise a price of 4.50 and a quantity of 3
        // give 13.50.
        return orderItem == null ? new Money() : orderItem.getPrice().multiply(quantity);
    }

    @Override
    public void setFulfillmentGroupItemDetails(List<FulfillmentGroupItemDetail> fulfillmentGroupItemDetails) {
        // The list is kept, so that orphan removal sees the details that leave it.
        this.fulfillmentGroupItemDetails.clear();
        // The given list is copied in, so later changes to it do not reach the entity.
        this.fulfillmentGroupItemDetails.addAll(fulfillmentGroupItemDetails);
    }
}
