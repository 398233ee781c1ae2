/*
 * Declares the customer-offer operations: lookup, deactivation and restoring, availability
 * queries, assignment to a customer with download limits, removal, use and download counts, and
 * paged listing with a status per offer.
 */
package io.lanrara.core.offer.service;

import io.lanrara.common.web.response.Paging;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.dto.AssignOfferResultDTO;
import io.lanrara.core.offer.service.exception.CustomerOfferException;

import java.time.LocalDateTime;
import java.util.List;

import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.profile.core.domain.Customer;

public interface CustomerOfferService {
    CustomerOffer findCustomerOfferById(Long id);

    CustomerOffer findCustomerOffer(Customer customer, AssignableOffer assignableOffer);

    void invalidate(CustomerOffer customerOffer);

    void restore(CustomerOffer customerOffer);

    /**
     * The two shorter overloads call this one with null filters, and the forced variant passes
     * true for forced.
     */
    List<CustomerOffer> getAvailableCustomerOffers(Customer customer, String aliasGroup, Boolean searchPrefixOnly, Boolean forced);

    List<CustomerOffer> getAvailableCustomerOffers(Customer customer);

    List<CustomerOffer> getForcedCustomerOffers(Customer customer);

    /**
     * The implementation returns null for an unknown customer id and throws when the customer
     * already holds the offer or the download limit is reached.
     */
    CustomerOffer assignOfferToCustomer(Long customerId, AssignableOffer assignableOffer, String aliasGroup, String marketingMessage, LocalDateTime availableAt, LocalDateTime availableUntil) throws CustomerOfferException;

    Integer getCountDownloadedCustomerOffer(Long customerId, Long assignableOfferId);

    void remove(Long customerOfferId) throws CustomerOfferException;

    List<CustomerOffer> getCustomerOffersByAliasGroup(Customer customer, String aliasGroup);

    Integer getCountUsesCustomerOffer(CustomerOffer customerOffer);

    Integer getCountAllCustomerOffers(Customer customer);

    List<CustomerOffer> getAllCustomerOffers(Customer customer, Paging paging);

    /**
     * Combines the total count, paging and one page of offers, each with a computed status.
     */
    AssignOfferResultDTO getAllCustomerOfferInfos(Customer customer, Paging paging);
}
