/*
 * Persists one name and value pair of an offer in T_OFFER_ATTRIBUTE, with each row pointing to its
 * offer through OFFER_ID.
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

import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.domain.OfferImpl;

@Entity
@Table(name = "T_OFFER_ATTRIBUTE")
@Getter
@Setter
public class OfferAttributeImpl implements OfferAttribute {

    @Id
    @GeneratedValue
    @Column(name = "OFFER_ATTRIBUTE_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    /**
     * Mapped without a length, so the JPA default of 255 characters applies.
     */
    @Column(name = "ATTRIBUTE_VALUE")
    protected String value;

    /**
     * Many attributes may point to the same offer.
     */
    @ManyToOne(targetEntity = OfferImpl.class)
    @JoinColumn(name = "OFFER_ID")
    protected Offer offer;
}
