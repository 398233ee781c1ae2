package io.lanrara.core.offer.dao;

import io.lanrara.core.offer.domain.CandidateOffer;

/**
 * Reads and stores the candidate offers proposed for orders.
 */
public interface CandidateOfferDao {

    CandidateOffer create();

    CandidateOffer save(CandidateOffer candidateOffer);

    CandidateOffer findCandidateOffer(Long candidateOfferId);

    /** The order's candidate of the offer, null when it has none. */
    CandidateOffer findCandidateOffer(Long orderId, Long offerId);
}
