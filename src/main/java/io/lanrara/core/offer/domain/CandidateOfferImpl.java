/*
 * Maps a candidate offer to T_CANDIDATE_OFFER. Each row links by many-to-one to an order, an offer
 * and a customer offer, and keeps the assignable offer code, display name and image, two flags, an
 * estimated amount and a priority. Lombok generates the accessors CandidateOffer declares.
 */
package io.lanrara.core.offer.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.CustomerOfferImpl;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.domain.OfferImpl;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderImpl;

@Entity
@Table(name = "T_CANDIDATE_OFFER")
@Getter
@Setter
public class CandidateOfferImpl implements CandidateOffer {

    @Id
    @GeneratedValue
    @Column(name = "CANDIDATE_OFFER_ID")
    protected Long id;

    /**
     * Many candidates may point to one order; CandidateOfferDao finds a candidate by this order's
     * id together with the offer's id.
     */
    @ManyToOne(targetEntity = OrderImpl.class)
    @JoinColumn(name = "ORDER_ID")
    protected Order order;

    @ManyToOne(targetEntity = OfferImpl.class)
    @JoinColumn(name = "OFFER_ID")
    protected Offer offer;

    @ManyToOne(targetEntity = CustomerOfferImpl.class)
    @JoinColumn(name = "CUSTOMER_OFFER_ID")
    protected CustomerOffer customerOffer;

    @Column(name = "ASSIGNABLE_OFFER_CODE")
    protected String assignableOfferCode;

    /**
     * A primitive boolean, so a new candidate starts unchosen.
     */
    @Column(name = "CHOSEN")
    protected boolean chosen;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "IMAGE_URL")
    protected String imageUrl;

    /**
     * Also primitive, so it defaults to false until set.
     */
    @Column(name = "BETTER_OFFER")
    protected boolean betterOffer;

    @Column(name = "ESTIMATE_AMOUNT")
    protected Money estimateAmount;

    /**
     * Boxed, so unlike the two flags it can be null when no priority is given.
     */
    @Column(name = "PRIORITY")
    protected Integer priority;
}
