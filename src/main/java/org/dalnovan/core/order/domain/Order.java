package org.dalnovan.core.order.domain;

import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.order.domain.OrderOfferInfoXref;
import io.lanrara.core.order.domain.PlacedOrder;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import org.dalnovan.common.currency.domain.BroadleafCurrency;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.OfferCode;
import org.dalnovan.common.site.domain.Site;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.profile.core.domain.Customer;

/**
 * An order: a customer's cart until it is submitted.
 */
public interface Order extends Serializable {

    Long getId();

    String getName();

    void setName(String name);

    Customer getCustomer();

    void setCustomer(Customer customer);

    OrderStatusType getStatus();

    void setStatus(OrderStatusType status);

    String getOrderNumber();

    void setOrderNumber(String orderNumber);

    LocalDateTime getSubmitDate();

    void setSubmitDate(LocalDateTime submitDate);

    /**
     * The sum of the order items' total prices, as set by calculateTotals.
     */
    Money getSubTotal();

    void setSubTotal(Money subTotal);

    /**
     * The sum of the groups' fulfillment prices. Group fees are not included.
     */
    Money getTotalShipping();

    void setTotalShipping(Money totalShipping);

    /** The order's own discount, set by the offers. */
    Money getOrderAdjustmentsValue();

    void setOrderAdjustmentsValue(Money orderAdjustmentsValue);

    /** The order's own discount plus the discounts of its fulfillment groups. */
    Money getTotalAdjustmentsValue();

    /**
     * Changed only by calculateTotals or setTotal; changing items or groups does not update it.
     */
    Money getTotal();

    void setTotal(Money total);

    /** Sets the subtotal, shipping and total from the items, fulfillment charges and discounts. */
    void calculateTotals();

    /**
     * addOrderItem links the item to this order. Adding to this list directly leaves the item's
     * order unset.
     */
    List<OrderItem> getOrderItems();

    void addOrderItem(OrderItem orderItem);

    List<FulfillmentGroup> getFulfillmentGroups();

    List<OrderPayment> getPayments();

    /** The placed order this order derives from; a placed order of its own is its own origin. */
    PlacedOrder getOriginPlacedOrder();

    void setOriginPlacedOrder(PlacedOrder originPlacedOrder);

    /** The offer codes the customer has put on the order. */
    List<OfferCode> getAddedOfferCodes();

    List<CandidateOffer> getCandidateOffers();

    /** The offers applied to the order, as they stood when applied. */
    List<OrderOfferInfoXref> getOrderOfferInfoXrefs();

    /** The total less the active payments already applied to the order. */
    Money getTotalAfterAppliedPayments();

    Site getSite();

    void setSite(Site site);

    /** The type string of the {@code DeviceType} the order was placed from. */
    String getDeviceType();

    void setDeviceType(String deviceType);

    /** The currency of the order's accounts; null for the shop's currency. */
    BroadleafCurrency getCurrency();
}
