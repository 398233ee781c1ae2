/*
 * Records in T_CLAIM_RETURN_OFFER_INFO that an offer was used on a return claim. The claim is a
 * mapped link through CLAIM_ID, while the offer is kept only as its id in OFFER_ID.
 */
package io.lanrara.core.order.domain;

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
@Table(name = "T_CLAIM_RETURN_OFFER_INFO")
@Getter
@Setter
public class ClaimReturnOfferInfoImpl implements ClaimReturnOfferInfo {

    @Id
    @GeneratedValue
    @Column(name = "OFFER_INFO_ID")
    protected Long id;

    @ManyToOne(targetEntity = ClaimReturnImpl.class)
    @JoinColumn(name = "CLAIM_ID")
    protected ClaimReturn claimReturn;

    @Column(name = "OFFER_ID")
    protected Long offerId;
}
