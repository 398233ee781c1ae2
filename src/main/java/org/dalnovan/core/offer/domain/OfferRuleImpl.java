/*
 * JPA entity holding a match-rule expression of up to 4000 characters under a generated id;
 * OfferOfferRuleXrefImpl cascades its own changes to it.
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
@Table(name = "T_OFFER_RULE")
@Getter
@Setter
public class OfferRuleImpl implements OfferRule {

    @Id
    @GeneratedValue
    @Column(name = "OFFER_RULE_ID")
    protected Long id;

    @Column(name = "MATCH_RULE", length = 4000)
    protected String matchRule;
}
