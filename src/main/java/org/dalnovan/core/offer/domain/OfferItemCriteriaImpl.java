/*
 * JPA entity that stores one item criterion in its own table, with a generated id, a quantity and
 * a match-rule expression of up to 4000 characters; Lombok generates the accessors the interface
 * declares.
 */
package org.dalnovan.core.offer.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_OFFER_ITEM_CRITERIA")
@Getter
@Setter
public class OfferItemCriteriaImpl implements OfferItemCriteria {

    @Id
    @GeneratedValue
    @Column(name = "OFFER_ITEM_CRITERIA_ID")
    protected Long id;

    @Column(name = "QUANTITY")
    protected Integer quantity;

    @Column(name = "MATCH_RULE", length = 4000)
    protected String matchRule;
}
