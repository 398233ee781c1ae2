/*
 * Declares read and write access to a candidate offer's links to an order, an offer and a customer
 * offer, plus its display fields and flags. CandidateOfferImpl maps these to T_CANDIDATE_OFFER,
 * and CandidateOfferDao creates, saves and finds it.
 */
package io.lanrara.core.offer.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.order.domain.Order;

/**
 * A customer offer proposed for an order, with what it would save and whether the customer chose it.
 */
public interface CandidateOffer extends Serializable {

    Long getId();

    Order getOrder();

    void setOrder(Order order);

    Offer getOffer();

    void setOffer(Offer offer);

    CustomerOffer getCustomerOffer();

    void setCustomerOffer(CustomerOffer customerOffer);

    String getAssignableOfferCode();

    void setAssignableOfferCode(String assignableOfferCode);

    boolean isChosen();

    void setChosen(boolean chosen);

    String getName();

    void setName(String name);

    String getImageUrl();

    void setImageUrl(String imageUrl);

    boolean isBetterOffer();

    void setBetterOffer(boolean betterOffer);

    /**
     * Held as Money, so the estimate keeps its currency with the amount.
     */
    Money getEstimateAmount();

    void setEstimateAmount(Money estimateAmount);

    /**
     * A boxed Integer, so it may be null where no priority was set.
     */
    Integer getPriority();

    void setPriority(Integer priority);
}
