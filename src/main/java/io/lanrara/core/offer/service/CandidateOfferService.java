package io.lanrara.core.offer.service;

import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.offer.domain.dto.CandidateOfferDTO;
import io.lanrara.core.offer.service.exception.CandidateOfferException;

import java.util.List;

import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.profile.core.domain.Customer;

/**
 * Candidate offers: the customer's offers that would change an order's adjustments, and the one
 * the customer chooses.
 */
public interface CandidateOfferService {

    CandidateOffer create();

    /** The order's candidate for the offer, updated from the DTO; a new one is not saved here. */
    CandidateOffer create(Order order, CandidateOfferDTO dto);

    CandidateOffer findCandidateOfferById(Long candidateOfferId);

    /**
     * Throws CandidateOfferException, whose types cover an unknown id, an order of another
     * customer, and a candidate that is not one of the order's.
     */
    CandidateOffer chooseCandidateOffer(Long candidateOfferId, Order order, Customer customer, boolean chosen) throws CandidateOfferException;

    List<CandidateOfferDTO> getCandidateOffersFromOrder(Order order);

    /** The customer offers that would change the order's adjustments, by priority. */
    List<CandidateOfferDTO> getCandidateOffers(Order order, List<CustomerOffer> customerOffers);
}
