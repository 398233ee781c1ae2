/*
 * A JPA entity that ties a fulfillment group to an offer that might apply to it. Lombok generates
 * the accessors and the id is generated on persist.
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

import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupImpl;

@Entity
@Table(name = "T_CANDIDATE_FG_OFFER")
@Getter
@Setter
public class CandidateFulfillmentGroupOfferImpl implements CandidateFulfillmentGroupOffer {

    @Id
    @GeneratedValue
    @Column(name = "CANDIDATE_FG_OFFER_ID")
    protected Long id;

    /**
     * The target entity names the concrete class because the field is typed by the interface.
     */
    @ManyToOne(targetEntity = FulfillmentGroupImpl.class)
    @JoinColumn(name = "FULFILLMENT_GROUP_ID")
    protected FulfillmentGroup fulfillmentGroup;

    /**
     * The offer is kept as a bare id rather than a relation, so loading this row never loads the
     * offer.
     */
    @Column(name = "OFFER_ID")
    protected Long offerId;
}
