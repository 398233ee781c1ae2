/*
 * A JPA entity that maps one code a customer enters to the offer it unlocks.
 */
package org.dalnovan.core.offer.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_OFFER_CODE")
@Getter
@Setter
public class OfferCodeImpl implements OfferCode {

    @Id
    @GeneratedValue
    @Column(name = "OFFER_CODE_ID")
    protected Long id;

    /**
     * The column is unique, so the same code text cannot be stored twice, although several codes
     * may point at one offer.
     */
    @Column(name = "OFFER_CODE", unique = true)
    protected String offerCode;

    /**
     * Marked non-optional, so every code must have an offer.
     */
    @ManyToOne(targetEntity = OfferImpl.class, optional = false)
    @JoinColumn(name = "OFFER_ID")
    protected Offer offer;
}
