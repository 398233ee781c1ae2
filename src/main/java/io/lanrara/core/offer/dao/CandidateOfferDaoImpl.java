/*
 * Creates, saves and looks up candidate offers through the shared entity manager, either by id or
 * by the pair of order id and offer id.
 */
package io.lanrara.core.offer.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.offer.domain.CandidateOfferImpl;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository("rcmCandidateOfferDao")
public class CandidateOfferDaoImpl implements CandidateOfferDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public CandidateOffer create() {
        return em.create(CandidateOffer.class);
    }

    @Override
    public CandidateOffer save(CandidateOffer candidateOffer) {
        // Returns what em.save returns, not the argument, so callers should keep using the
        // returned instance.
        return em.save(candidateOffer, false);
    }

    @Override
    public CandidateOffer findCandidateOffer(Long candidateOfferId) {
        return em.find(CandidateOfferImpl.class, candidateOfferId);
    }

    @Override
    public CandidateOffer findCandidateOffer(Long orderId, Long offerId) {
        // No ordering or row limit is set, so if an order held several candidates for one offer,
        // the one returned depends on the order of the result list.
        return CollectionUtil.getElement(em.createQuery("select c from CandidateOfferImpl c where c.order.id = :orderId "
                        + "and c.offer.id = :offerId", CandidateOffer.class)
                .setParameter("orderId", orderId).setParameter("offerId", offerId).getResultList());
    }
}
