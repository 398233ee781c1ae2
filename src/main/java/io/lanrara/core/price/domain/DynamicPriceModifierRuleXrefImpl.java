/*
 * Persists one rule of a price modifier in T_DYN_PRICE_MODIFIER_RULE_XREF. Each row links to its
 * owning modifier and stores a key and the rule text.
 */
package io.lanrara.core.price.domain;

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
@Table(name = "T_DYN_PRICE_MODIFIER_RULE_XREF")
@Getter
@Setter
public class DynamicPriceModifierRuleXrefImpl implements DynamicPriceModifierRuleXref {

    @Id
    @GeneratedValue
    @Column(name = "MODIFIER_RULE_ID")
    protected Long id;

    /**
     * optional = false, so every rule row must belong to a modifier.
     */
    @ManyToOne(targetEntity = DynamicPriceModifierImpl.class, optional = false)
    @JoinColumn(name = "MODIFIER_ID")
    protected DynamicPriceModifier dynamicPriceModifier;

    @Column(name = "MAP_KEY")
    protected String key;

    /**
     * Rule text of up to 4000 characters. DynamicPriceContextServiceImpl evaluates it with
     * MvelHelper, with the SKU and its product as variables.
     */
    @Column(name = "MATCH_RULE", length = 4000)
    protected String matchRule;
}
