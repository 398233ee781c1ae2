package org.dalnovan.core.offer.dao;

import io.lanrara.common.web.response.Paging;
import io.lanrara.core.offer.domain.AssignableOffer;

import java.util.List;

import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.profile.core.domain.Customer;

public interface CustomerOfferDao {

    CustomerOffer create();

    CustomerOffer save(CustomerOffer customerOffer);

    void delete(CustomerOffer customerOffer);

    /**
     * Looks up a customer offer by its id.
     */
    CustomerOffer findCustomerOfferById(Long id);

    /**
     * The customer's offer of that assignable offer, matched by both ids.
     */
    CustomerOffer findCustomerOffer(Customer customer, AssignableOffer assignableOffer);

    /**
     * The customer's offers in force now, whose offers are in force too; a null alias group does
     * not narrow them, and forced narrows them to those the customer or the assignable offer forces.
     */
    List<CustomerOffer> getAvailableCustomerOffersByCustomer(Customer customer, String aliasGroup, Boolean searchPrefixOnly, Boolean forced);

    /** The customer's offers of the assignable offer, of every assignable offer when it is null. */
    Integer getCountDownloadedCustomerOffer(Long customerId, Long assignableOfferId);

    /**
     * The customer's offers whose alias group equals the given one, by id.
     */
    List<CustomerOffer> getCustomerOffersByAliasGroup(Customer customer, String aliasGroup);

    /** How often the customer offer was used on submitted orders. */
    Integer getCountUsesCustomerOffer(CustomerOffer customerOffer);

    /**
     * One page of the customer's offers, highest id first.
     */
    List<CustomerOffer> getAllCustomerOffers(Customer customer, Paging paging);
}
