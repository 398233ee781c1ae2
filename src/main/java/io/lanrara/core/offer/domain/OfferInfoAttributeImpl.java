/*
 * Persists one name and value pair of an offer info in T_OFFER_INFO_ATTRIBUTE, with each row
 * pointing to its offer info through OFFER_INFO_ID.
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

import org.dalnovan.core.offer.domain.OfferInfo;
import org.dalnovan.core.offer.domain.OfferInfoImpl;

@Entity
@Table(name = "T_OFFER_INFO_ATTRIBUTE")
@Getter
@Setter
public class OfferInfoAttributeImpl implements OfferInfoAttribute {

    @Id
    @GeneratedValue
    @Column(name = "OFFER_INFO_ATTRIBUTE_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    /**
     * Allows up to 4000 characters, far more than the 255 JPA default that OfferAttributeImpl's
     * value uses, so long rule text fits here.
     */
    @Column(name = "ATTRIBUTE_VALUE", length = 4000)
    protected String value;

    @ManyToOne(targetEntity = OfferInfoImpl.class)
    @JoinColumn(name = "OFFER_INFO_ID")
    protected OfferInfo offerInfo;
}
