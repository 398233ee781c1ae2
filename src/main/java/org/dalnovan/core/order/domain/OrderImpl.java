/*
 * Persists an order in one table shared with its subtypes, told apart by the order kind column,
 * where this class stores the cart value. Every collection except the offer codes cascades from
 * the order. calculateTotals sums item prices and group fulfillment prices, then subtracts order
 * and group discounts. getTotalAfterAppliedPayments starts from the stored total, so it reflects
 * the last calculateTotals or setTotal.
 */
package org.dalnovan.core.order.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.MoneyUtil;
import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.offer.domain.CandidateOfferImpl;
import io.lanrara.core.order.domain.OrderOfferInfoXref;
import io.lanrara.core.order.domain.OrderOfferInfoXrefImpl;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.domain.PlacedOrderImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.currency.domain.BroadleafCurrency;
import org.dalnovan.common.currency.domain.BroadleafCurrencyImpl;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.OfferCode;
import org.dalnovan.core.offer.domain.OfferCodeImpl;
import org.dalnovan.common.site.domain.Site;
import org.dalnovan.common.site.domain.SiteImpl;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.domain.OrderPaymentImpl;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ORDER_KIND")
@DiscriminatorValue("CART")
@Table(name = "T_ORDER")
@Getter
@Setter
public class OrderImpl implements Order {

    @Id
    @GeneratedValue
    @Column(name = "ORDER_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    /**
     * Stored as an OrderStatusType type string and converted on each get and set.
     */
    @Getter(lombok.AccessLevel.NONE)
    @Setter(lombok.AccessLevel.NONE)
    @Column(name = "ORDER_STATUS")
    protected String status;

    @Column(name = "ORDER_NUMBER")
    protected String orderNumber;

    @Column(name = "SUBMIT_DATE")
    protected LocalDateTime submitDate;

    @Column(name = "SUB_TOTAL")
    protected Money subTotal = new Money();

    @Column(name = "TOTAL_SHIPPING")
    protected Money totalShipping = new Money();

    /**
     * Starts at zero and is the base that getTotalAdjustmentsValue adds to directly.
     */
    @Column(name = "ORDER_ADJUSTMENTS")
    protected Money orderAdjustmentsValue = new Money();

    @Column(name = "ORDER_TOTAL")
    protected Money total = new Money();

    @Column(name = "IS_LATEST_VERSION")
    protected Boolean latestVersionedOrder;

    /** Set only by the lock updates of OrderDao: a save of the order leaves the stored lock as it is. */
    @Column(name = "IS_LOCKED", updatable = false)
    protected boolean locked;

    /**
     * Items are cascaded and orphan-removed, so an item dropped from the list is deleted on flush.
     */
    @OneToMany(mappedBy = "order", targetEntity = OrderItemImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("id")
    protected List<OrderItem> orderItems = new ArrayList<>();

    @OneToMany(mappedBy = "order", targetEntity = FulfillmentGroupImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("id")
    protected List<FulfillmentGroup> fulfillmentGroups = new ArrayList<>();

    @OneToMany(mappedBy = "order", targetEntity = OrderPaymentImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("id")
    protected List<OrderPayment> payments = new ArrayList<>();

    @ManyToOne(targetEntity = PlacedOrderImpl.class)
    @JoinColumn(name = "ORIGIN_ORDER_ID")
    protected PlacedOrder originPlacedOrder;

    @Override
    public OrderStatusType getStatus() {
        return EnumTypeUtil.getEnumType(OrderStatusType.class, status);
    }

    @Override
    public void setStatus(OrderStatusType status) {
        this.status = EnumTypeUtil.getType(status);
    }

    @Override
    public Money getTotalAdjustmentsValue() {
        // For example, 10 on the order and 3 and 2 on two groups give 15.
        Money adjustments = getOrderAdjustmentsValue();
        for (FulfillmentGroup fulfillmentGroup : fulfillmentGroups) {
            adjustments = adjustments.add(fulfillmentGroup.getFulfillmentGroupAdjustmentsValue());
        }
        return adjustments;
    }

    @Override
    public void calculateTotals() {
        Money itemTotal = new Money();
        for (OrderItem orderItem : orderItems) {
            itemTotal = itemTotal.add(orderItem.getTotalPrice());
        }
        // Takes only each group's fulfillment price, with null as zero, so group fees do not enter
        // the order total here.
        Money shipping = new Money();
        for (FulfillmentGroup fulfillmentGroup : fulfillmentGroups) {
            shipping = shipping.add(MoneyUtil.orZero(fulfillmentGroup.getFulfillmentPrice()));
        }
        setSubTotal(itemTotal);
        setTotalShipping(shipping);
        // For example, items 80 and 20, shipping 10 and discounts 15 give a total of 95.
        setTotal(itemTotal.add(shipping).subtract(getTotalAdjustmentsValue()));
    }

    @Override
    public void addOrderItem(OrderItem orderItem) {
        // The item holds the stored link, so its back reference is set first.
        orderItem.setOrder(this);
        orderItems.add(orderItem);
    }

    /**
     * A join table with no cascade, so linking or unlinking a code never saves or deletes the code
     * itself.
     */
    @ManyToMany(targetEntity = OfferCodeImpl.class)
    @JoinTable(name = "T_ORDER_OFFER_CODE_XREF", joinColumns = @JoinColumn(name = "ORDER_ID"), inverseJoinColumns = @JoinColumn(name = "OFFER_CODE_ID"))
    protected List<OfferCode> addedOfferCodes = new ArrayList<>();

    @OneToMany(mappedBy = "order", targetEntity = CandidateOfferImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<CandidateOffer> candidateOffers = new ArrayList<>();

    @OneToMany(mappedBy = "order", targetEntity = OrderOfferInfoXrefImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<OrderOfferInfoXref> orderOfferInfoXrefs = new ArrayList<>();

    @Override
    public Money getTotalAfterAppliedPayments() {
        // For example, a total of 100 with active payments of 30 and 20 leaves 50, and inactive
        // payments are ignored. With no active payments, the stored total comes back.
        return payments.stream().filter(OrderPayment::isActive).map(OrderPayment::getAmount).reduce(getTotal(), Money::subtract);
    }

    @ManyToOne(targetEntity = SiteImpl.class)
    @JoinColumn(name = "SITE_ID")
    protected Site site;

    @Column(name = "DEVICE_TYPE")
    protected String deviceType;

    /**
     * Joined through the currency code column.
     */
    @ManyToOne(targetEntity = BroadleafCurrencyImpl.class)
    @JoinColumn(name = "CURRENCY_CODE")
    protected BroadleafCurrency currency;
}
