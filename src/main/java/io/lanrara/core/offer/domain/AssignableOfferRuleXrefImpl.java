/*
 * Persists one match rule of an assignable offer in T_OFFER_ASSIGNABLE_RULE_XREF. The rule is
 * linked to the offer through ASSIGNABLE_OFFER_ID, and its key is kept in MAP_KEY.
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

@Entity
@Table(name = "T_OFFER_ASSIGNABLE_RULE_XREF")
@Getter
@Setter
public class AssignableOfferRuleXrefImpl implements AssignableOfferRuleXref {

    @Id
    @GeneratedValue
    @Column(name = "ASSIGNABLE_OFFER_RULE_ID")
    protected Long id;

    @ManyToOne(targetEntity = AssignableOfferImpl.class)
    @JoinColumn(name = "ASSIGNABLE_OFFER_ID")
    protected AssignableOffer assignableOffer;

    @Column(name = "MAP_KEY")
    protected String key;

    /**
     * Holds up to 4000 characters of rule text.
     */
    @Column(name = "MATCH_RULE", length = 4000)
    protected String matchRule;
}
