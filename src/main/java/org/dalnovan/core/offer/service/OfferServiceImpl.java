/*
 * Gathers the offers for an order and turns them into adjustments. apply walks the offers in list
 * order. For each offer, calculateAdjustment checks the match rules and discount prices the offer,
 * and apply caps the running sum at the order items' total. applyAndSaveOffersToOrder runs this
 * walk on the saved order after dropping offers the customer has used up, then records each
 * adjustment as an order-offer link and saves. estimateAdjustmentTotal runs the same walk without
 * saving.
 */
package org.dalnovan.core.offer.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.offer.service.CustomerOfferService;
import io.lanrara.core.order.domain.OrderOfferInfoXref;
import io.lanrara.core.order.domain.OrderOfferInfoXrefImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.rule.MvelHelper;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.domain.OfferCode;
import org.dalnovan.core.offer.domain.OfferImpl;
import org.dalnovan.core.offer.service.type.OfferDiscountType;
import org.dalnovan.core.offer.service.type.OfferType;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Match rules and item criteria are evaluated with the order as {@code order}, its customer as
 * {@code customer} and, for item criteria, the item as {@code orderItem}.
 */
@Service("blOfferService")
public class OfferServiceImpl implements OfferService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Resource(name = "rcmCustomerOfferService")
    protected CustomerOfferService customerOfferService;

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Override
    public Offer findOfferById(Long offerId) {
        return em.find(OfferImpl.class, offerId);
    }

    @Override
    public List<Offer> buildOfferListForOrder(Order order) {
        // Automatically added offers come first, in ascending priority; code and chosen candidate
        // offers follow in the order the order holds them.
        List<Offer> offers = new ArrayList<>(em.createQuery("select o from OfferImpl o where o.automaticallyAdded = true "
                + "order by o.priority", Offer.class).getResultList());
        order.getAddedOfferCodes().stream().map(OfferCode::getOffer).forEach(offers::add);
        order.getCandidateOffers().stream().filter(CandidateOffer::isChosen).map(CandidateOffer::getOffer).forEach(offers::add);
        // distinct keeps the first occurrence by equals, so an automatic offer also entered by
        // code keeps its priority place; the in-force filter runs after gathering, so code and
        // candidate offers are checked too.
        return offers.stream().distinct()
                .filter(offer -> offer.isActive() && !offer.isArchived() && offer.isAvailableNow()).collect(Collectors.toList());
    }

    @Override
    public List<CustomerOffer> getAvailableCustomerOffers(Customer customer, boolean forced) {
        return customerOfferService.getAvailableCustomerOffers(customer, null, null, forced);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public Order applyAndSaveOffersToOrder(List<Offer> offers, Order order, boolean priceOrder) throws PricingException {
        // Saving first, without pricing, yields the managed order that the rest of the method
        // changes.
        Order managed = orderService.save(order, false);
        // Each old link is removed from the entity manager before the list is cleared; clearing
        // first would leave nothing to remove.
        managed.getOrderOfferInfoXrefs().forEach(em::remove);
        managed.getOrderOfferInfoXrefs().clear();
        Money total = new Money();
        // There is no lookup when there is no customer or nothing to apply; with an empty list
        // getCustomerOffer returns null, so no offer counts as used up.
        List<CustomerOffer> customerOffers = managed.getCustomer() == null || offers.isEmpty()
                ? List.of() : getAvailableCustomerOffers(managed.getCustomer(), false);
        // Used-up offers are dropped before apply, so they neither use up the remaining total nor
        // come first and block a later non-combinable offer.
        Map<Offer, Money> adjustments = apply(offers.stream()
                .filter(offer -> !isUsedUp(managed.getCustomer(), getCustomerOffer(customerOffers, offer), offer)).collect(Collectors.toList()), managed);
        for (Map.Entry<Offer, Money> adjustment : adjustments.entrySet()) {
            OrderOfferInfoXref xref = new OrderOfferInfoXrefImpl();
            xref.setOrder(managed);
            xref.setOfferInfo(adjustment.getKey().getOfferInfo());
            xref.setAdjustedAmount(adjustment.getValue());
            CustomerOffer customerOffer = getCustomerOffer(customerOffers, adjustment.getKey());
            xref.setCustomerOfferId(customerOffer == null ? null : customerOffer.getId());
            managed.getOrderOfferInfoXrefs().add(xref);
            total = total.add(adjustment.getValue());
        }
        managed.setOrderAdjustmentsValue(total);
        return orderService.save(managed, priceOrder);
    }

    @Override
    public Money estimateAdjustmentTotal(List<Offer> offers, Order order) {
        // Unlike the save path, this applies no used-up filter, so an offer the customer has
        // exhausted still counts in the estimate.
        return apply(offers, order).values().stream().reduce(new Money(), Money::add);
    }

    @Override
    public boolean verifyMaxCustomerUsageThreshold(Customer customer, Offer offer, Integer usesCount) {
        // usesCount must not be null; with a limit of 3, counts 0 to 2 give true and 3 gives
        // false.
        return offer.isUnlimitedUsePerCustomer() || usesCount < offer.getMaxUsesPerCustomer();
    }

    /**
     * The adjustment of each offer that gives one, in the order given, up to the items' total; an
     * offer that is not combinable applies only alone.
     */
    protected Map<Offer, Money> apply(List<Offer> offers, Order order) {
        Map<Offer, Money> adjustments = new LinkedHashMap<>();
        Money itemTotal = order.getOrderItems().stream().map(OrderItem::getTotalPrice).reduce(new Money(), Money::add);
        Money remaining = itemTotal;
        for (Offer offer : offers) {
            // Each offer is priced against the full item total and only then capped by what is
            // left: with items of 100, two order offers of 60 off give 60 and then 40.
            Money adjustment = min(calculateAdjustment(offer, order, itemTotal), remaining);
            // A non-combinable offer is taken only when it is the first to give something, and
            // taking it ends the walk. With items of 100, A (30 off, combinable), B (50 off, not
            // combinable) and C (80 off, combinable) give A 30, skip B and cap C at 70.
            if (adjustment.isZero() || (!adjustments.isEmpty() && !offer.isCombinableWithOtherOffers())) {
                continue;
            }
            adjustments.put(offer, adjustment);
            remaining = remaining.subtract(adjustment);
            if (!offer.isCombinableWithOtherOffers()) {
                break;
            }
        }
        return adjustments;
    }

    protected Money calculateAdjustment(Offer offer, Order order, Money itemTotal) {
        Map<String, Object> context = new HashMap<>();
        context.put("order", order);
        context.put("customer", order.getCustomer());
        // Every match rule must evaluate true, so an offer with no rules passes.
        if (!offer.getOfferMatchRules().values().stream().allMatch(rule -> MvelHelper.evaluateRule(rule.getOfferRule().getMatchRule(), context))) {
            return new Money();
        }
        // Any type other than ORDER_ITEM, null included, discounts the whole item total once.
        if (!OfferType.ORDER_ITEM.equals(offer.getType())) {
            return discount(offer, itemTotal);
        }
        Money adjustment = new Money();
        for (OrderItem orderItem : order.getOrderItems()) {
            context.put("orderItem", orderItem);
            // Every target criterion must match the item, and an offer with none matches every
            // item. The discount is priced per unit and multiplied: 2 off on an item priced 20
            // with quantity 3 gives 6, while 25 off is capped at 20 a unit, giving 60.
            if (offer.getTargetItemCriteria().stream().allMatch(target -> MvelHelper.evaluateRule(target.getOfferItemCriteria().getMatchRule(), context))) {
                adjustment = adjustment.add(discount(offer, orderItem.getPrice()).multiply(orderItem.getQuantity()));
            }
        }
        return adjustment;
    }

    /** What the offer takes off the amount: a percentage, an amount, or down to a fixed price. */
    protected Money discount(Offer offer, Money amount) {
        // A missing value counts as zero, so amount-off takes nothing and fixed price takes off
        // the whole amount.
        BigDecimal value = offer.getValue() == null ? BigDecimal.ZERO : offer.getValue();
        Money discount;
        if (OfferDiscountType.AMOUNT_OFF.equals(offer.getDiscountType())) {
            discount = new Money(value);
        } else if (OfferDiscountType.FIX_PRICE.equals(offer.getDiscountType())) {
            // A fixed price of 15 on 20 takes off 5; on 12 the difference is negative and becomes
            // zero below.
            discount = amount.subtract(new Money(value));
        } else {
            // Every other discount type, PERCENT_OFF and null among them, goes through Money.rate
            // with the value as a double.
            discount = amount.rate(value.doubleValue());
        }
        // The result is never below zero nor above the amount: 5 off on 3 takes off 3.
        return discount.lessThan(Money.ZERO) ? new Money() : min(discount, amount);
    }

    private static Money min(Money first, Money second) {
        return first.greaterThan(second) ? second : first;
    }

    /** Of the customer's offers in force, the one that the offer was issued by, if any. */
    protected CustomerOffer getCustomerOffer(List<CustomerOffer> customerOffers, Offer offer) {
        // Matches by offer id through the customer offer's assignable offer; the first match wins
        // when several customer offers share the offer.
        return customerOffers.stream()
                .filter(customerOffer -> Objects.equals(customerOffer.getAssignableOffer().getOffer().getId(), offer.getId()))
                .findFirst().orElse(null);
    }

    /** Whether the customer has used the customer offer as often as its offer allows, counted as the coupon book counts. */
    protected boolean isUsedUp(Customer customer, CustomerOffer customerOffer, Offer offer) {
        // An offer not issued to this customer is never used up here; for an issued one, the
        // service's use count is checked against the offer's per-customer limit.
        return customerOffer != null && !verifyMaxCustomerUsageThreshold(customer, offer, customerOfferService.getCountUsesCustomerOffer(customerOffer));
    }
}
