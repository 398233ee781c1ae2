/*
 * JPA entity that links an offer to one rule under a string key, stored as a row of
 * T_OFFER_RULE_MAP with Lombok-generated accessors.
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
@Table(name = "T_OFFER_RULE_MAP")
@Getter
@Setter
public class OfferOfferRuleXrefImpl implements OfferOfferRuleXref {

    @Id
    @GeneratedValue
    @Column(name = "OFFER_RULE_MAP_ID")
    protected Long id;

    @ManyToOne(targetEntity = OfferImpl.class)
    @JoinColumn(name = "OFFER_ID")
    protected Offer offer;

    @Column(name = "MAP_KEY")
    protected String key;

    /**
     * Cascade ALL makes persisting, merging or removing this link do the same to its rule, so the
     * link owns the rule; the offer side has no cascade.
     */
    @ManyToOne(targetEntity = OfferRuleImpl.class, cascade = CascadeType.ALL)
    @JoinColumn(name = "OFFER_RULE_ID")
    protected OfferRule offerRule;
}
