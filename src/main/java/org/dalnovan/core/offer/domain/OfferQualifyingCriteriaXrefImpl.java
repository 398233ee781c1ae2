/*
 * JPA entity that ties an offer to one qualifying item criterion, one row per pair in
 * T_QUAL_CRIT_OFFER_XREF, with Lombok-generated accessors.
 */
package org.dalnovan.core.offer.domain;

import javax.persistence.CascadeType;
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
@Table(name = "T_QUAL_CRIT_OFFER_XREF")
@Getter
@Setter
public class OfferQualifyingCriteriaXrefImpl implements OfferQualifyingCriteriaXref {

    @Id
    @GeneratedValue
    @Column(name = "OFFER_QUAL_CRIT_ID")
    protected Long id;

    @ManyToOne(targetEntity = OfferImpl.class)
    @JoinColumn(name = "OFFER_ID")
    protected Offer offer;

    /**
     * Cascade ALL makes persisting, merging or removing this link do the same to its criterion;
     * the offer reference has no cascade and is left alone.
     */
    @ManyToOne(targetEntity = OfferItemCriteriaImpl.class, cascade = CascadeType.ALL)
    @JoinColumn(name = "OFFER_ITEM_CRITERIA_ID")
    protected OfferItemCriteria offerItemCriteria;
}
