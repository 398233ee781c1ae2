/*
 * Builds, looks up and updates candidate offers, which tie an order to an offer a customer may
 * apply to it, and turns them into DTOs for display. getCandidateOffers prices each of a
 * customer's offers against the order through the offer service, keeps those that change the
 * adjustment total or are already applied, and sorts them by priority. create(Order,
 * CandidateOfferDTO) turns such a DTO back into an entity, reusing the one already stored for the
 * same order and offer. chooseCandidateOffer flips the chosen flag after checking that the
 * candidate belongs to the caller's order, and getCandidateOffersFromOrder reads stored candidates
 * back out as DTOs.
 */
package io.lanrara.core.offer.service;

import io.lanrara.core.offer.dao.CandidateOfferDao;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.offer.domain.dto.CandidateOfferDTO;
import io.lanrara.core.offer.service.exception.CandidateOfferException;
import io.lanrara.core.offer.service.type.CandidateOfferErrorType;
import io.lanrara.core.order.domain.OrderOfferInfoXref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.service.OfferService;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.profile.core.domain.Customer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCandidateOfferService")
public class CandidateOfferServiceImpl implements CandidateOfferService {
    private static final Logger log = LoggerFactory.getLogger(CandidateOfferServiceImpl.class);

    @Resource(name = "rcmCandidateOfferDao")
    protected CandidateOfferDao candidateOfferDao;

    @Resource(name = "blOfferService")
    protected OfferService offerService;

    @Resource(name = "rcmCustomerOfferService")
    protected CustomerOfferService customerOfferService;

    @Resource(name = "rcmTransactionManager")
    protected JpaTransactionManager transactionManager;

    /**
     * Delegates entity creation to the DAO; the new candidate is not yet attached to any order or
     * offer here.
     */
    @Override
    public CandidateOffer create() {
        return candidateOfferDao.create();
    }

    @Override
    public CandidateOffer create(Order order, CandidateOfferDTO dto) {
        // Looking up by order id and offer id makes repeated calls for the same pair update the
        // stored candidate rather than build a second one.
        CandidateOffer candidateOffer = candidateOfferDao.findCandidateOffer(order.getId(), dto.getOfferId());
        if (candidateOffer == null) {
            Offer offer = offerService.findOfferById(dto.getOfferId());
            candidateOffer = create();
            candidateOffer.setOrder(order);
            candidateOffer.setOffer(offer);
        }
        // Customer offer and code are only overwritten when the DTO supplies them, so an existing
        // candidate keeps its earlier values otherwise; the fields set after them are always
        // copied, nulls included.
        if (dto.getCustomerOfferId() != null) {
            CustomerOffer customerOffer = customerOfferService.findCustomerOfferById(dto.getCustomerOfferId());
            candidateOffer.setCustomerOffer(customerOffer);
        }

        if (StringUtils.isNotEmpty(dto.getCode())) {
            candidateOffer.setAssignableOfferCode(dto.getCode());
        }
        candidateOffer.setChosen(dto.isChosen());
        candidateOffer.setName(dto.getName());
        candidateOffer.setImageUrl(dto.getImageUrl());
        candidateOffer.setBetterOffer(dto.isBetterOffer());
        candidateOffer.setEstimateAmount(dto.getEstimateAmount());
        // Nothing is saved here; the caller gets either a new entity or the stored one with
        // updated fields.
        return candidateOffer;
    }

    @Override
    public CandidateOffer findCandidateOfferById(Long candidateOfferId) {
        return candidateOfferDao.findCandidateOffer(candidateOfferId);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public CandidateOffer chooseCandidateOffer(Long candidateOfferId, Order order, Customer customer, boolean chosen) throws CandidateOfferException {
        // Checks run in this order: the candidate must exist, the order must belong to the given
        // customer, and the order's candidate list must contain this candidate, each failure
        // raising its own error type.
        CandidateOffer candidateOffer = findCandidateOfferById(candidateOfferId);
        if (candidateOffer == null) {
            throw new CandidateOfferException(CandidateOfferErrorType.NO_CANDIDATE_OFFER);
        }
        if (!order.getCustomer().getId().equals(customer.getId())) {
            throw new CandidateOfferException(CandidateOfferErrorType.NO_AUTHORITY);
        }

        if (!order.getCandidateOffers().contains(candidateOffer)) {
            throw new CandidateOfferException(CandidateOfferErrorType.NO_ORDER_CANDIDATE_OFFER);
        }
        candidateOffer.setChosen(chosen);
        // The save runs inside the rcmTransactionManager transaction; passing chosen as false lets
        // a caller deselect a candidate.
        return candidateOfferDao.save(candidateOffer);
    }

    @Override
    public List<CandidateOfferDTO> getCandidateOffersFromOrder(Order order) {
        // An order without candidates yields a new empty list, never null.
        if (CollectionUtils.isEmpty(order.getCandidateOffers())) {
            return new ArrayList<>();
        }
        List<CandidateOfferDTO> candidates = new ArrayList<>();
        for (CandidateOffer candidateOffer : order.getCandidateOffers()) {
            // Each stored candidate is expected to carry a priority and a customer offer, since
            // both are dereferenced; the DTO id here is the candidate offer id, not the customer
            // offer id.
            CandidateOfferDTO dto = new CandidateOfferDTO(
                    candidateOffer.getId(), candidateOffer.getAssignableOfferCode(), candidateOffer.isBetterOffer(), candidateOffer.getEstimateAmount(), candidateOffer.getName(), candidateOffer.getImageUrl(), candidateOffer.getPriority().intValue(), candidateOffer.getOffer()
            )
                    .withCustomerOfferId(candidateOffer.getCustomerOffer().getId())
                    .withChosen(candidateOffer.isChosen());
            candidates.add(dto);
        }
        return candidates;
    }

    @Override
    public List<CandidateOfferDTO> getCandidateOffers(Order order, List<CustomerOffer> customerOffers) {
        List<CandidateOfferDTO> candidates = new ArrayList<>();
        // The order's current adjustment total is the baseline that every offer's estimate is
        // compared against.
        Money totalAdjustmentValue = order.getTotalAdjustmentsValue();
        for (CustomerOffer customerOffer : customerOffers) {
            CandidateOfferDTO dto = null;
            AssignableOffer assignableOffer = customerOffer.getAssignableOffer();
            Offer offer = assignableOffer.getOffer();

            // Each offer is estimated alone in a one-element list, so its effect is not mixed with
            // the customer's other offers.
            List<Offer> addedOfferList = new ArrayList<>();
            addedOfferList.add(offer);
            boolean usable = false;
            boolean betterOffer = false;
            Money estimateAmount = null;
            // A pricing failure leaves estimateAmount null, which makes the offer not usable
            // below.
            try {
                estimateAmount = offerService.estimateAdjustmentTotal(addedOfferList, order);
            } catch (PricingException e) {
                e.printStackTrace();
            }
            // An offer is usable when it could be estimated and applying it changes the order's
            // adjustment total
            if (estimateAmount != null && !estimateAmount.equals(totalAdjustmentValue)) {
                usable = true;
                // With a current total of 5.00, an estimate of 8.00 is usable and better, 3.00 is
                // usable but not better, and 5.00 is not usable.
                if (estimateAmount.greaterThan(totalAdjustmentValue)) {
                    betterOffer = true;
                } else {
                    betterOffer = false;
                }
            }
            if (usable) {
                dto = addCandidateOfferDTO(customerOffer, offer, betterOffer, estimateAmount);
            } else if (CollectionUtils.isNotEmpty(order.getOrderOfferInfoXrefs())) {
                // Offers already applied to the order are kept as chosen candidates
                for (OrderOfferInfoXref xref : order.getOrderOfferInfoXrefs()) {
                    if (xref.getCustomerOfferId() != null && customerOffer.getId() != null && xref.getCustomerOfferId().equals(customerOffer.getId())) {
                        // Here betterOffer is false and the estimate is null or equal to the
                        // current total; the break stops at the first matching xref, so each
                        // customer offer yields at most one DTO.
                        dto = addCandidateOfferDTO(customerOffer, offer, betterOffer, estimateAmount);
                        dto.withChosen(true);
                        break;
                    }
                }
            }
            if (dto != null) {
                candidates.add(dto);
            }
        }
        if (CollectionUtils.isNotEmpty(candidates)) {
            // BeanComparator orders the DTOs by their priority property in ascending natural
            // order, so lower numbers come first.
            Comparator fieldCompare = new BeanComparator("priority");
            Collections.sort(candidates, fieldCompare);
        }
        return candidates;
    }

    /**
     * Builds a DTO whose id is the customer offer id; name, image and priority come from the
     * assignable offer when there is one, otherwise from the offer itself, and in that case the
     * code stays null.
     */
    protected CandidateOfferDTO addCandidateOfferDTO(CustomerOffer customerOffer, Offer offer, boolean betterOffer, Money estimateAmount) {
        Long id = customerOffer.getId();
        String code = null;
        String name;
        String imageUrl;
        Integer priority;
        if (customerOffer.getAssignableOffer() != null) {
            AssignableOffer assignableOffer = customerOffer.getAssignableOffer();
            name = assignableOffer.getName();
            imageUrl = assignableOffer.getImageUrl();
            priority = assignableOffer.getPriority().intValue();
            code = assignableOffer.getCode();
        } else {
            name = offer.getName();
            imageUrl = offer.getImageUrl();
            priority = offer.getPriority();
        }

        return new CandidateOfferDTO(
                id, code, betterOffer, estimateAmount, name, imageUrl, priority, offer
        );
    }
}
