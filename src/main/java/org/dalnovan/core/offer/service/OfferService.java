package org.dalnovan.core.offer.service;

import java.util.List;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.profile.core.domain.Customer;

/**
 * Finds the offers for an order and applies them: each offer that its match rules let apply takes
 * its discount type and value off the order, or off the items its target criteria select.
 */
public interface OfferService {

    /**
     * Reads by primary key only. Unlike buildOfferListForOrder, it does not check whether the
     * offer is active, archived or available now.
     */
    Offer findOfferById(Long offerId);

    /**
     * The offers in force that apply to every order, those of the order's offer codes and those
     * of its chosen candidate offers.
     */
    List<Offer> buildOfferListForOrder(Order order);

    /** The customer's offers in force; forced narrows them to the forced ones. */
    List<CustomerOffer> getAvailableCustomerOffers(Customer customer, boolean forced);

    /**
     * Applies the offers to the order in the order given, in place of those applied before, and
     * saves it, priced when asked.
     */
    Order applyAndSaveOffersToOrder(List<Offer> offers, Order order, boolean priceOrder) throws PricingException;

    /** The adjustment total the offers would give the order; the order is not changed. */
    Money estimateAdjustmentTotal(List<Offer> offers, Order order) throws PricingException;

    /** Whether the customer may use the offer after the given number of uses. */
    boolean verifyMaxCustomerUsageThreshold(Customer customer, Offer offer, Integer usesCount);
}
