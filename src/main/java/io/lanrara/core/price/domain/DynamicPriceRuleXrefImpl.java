/*
 * Persists one rule of a dynamic price in T_DYN_PRICE_RULE_XREF: the owning price, a key and the
 * rule text.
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
@Table(name = "T_DYN_PRICE_RULE_XREF")
@Getter
@Setter
public class DynamicPriceRuleXrefImpl implements DynamicPriceRuleXref {

    @Id
    @GeneratedValue
    @Column(name = "PRICE_RULE_ID")
    protected Long id;

    /**
     * optional = false, so a rule row cannot exist without its dynamic price.
     */
    @ManyToOne(targetEntity = DynamicPriceImpl.class, optional = false)
    @JoinColumn(name = "PRICE_ID")
    protected DynamicPrice dynamicPrice;

    @Column(name = "MAP_KEY")
    protected String key;

    /**
     * Up to 4000 characters. The text is evaluated with customer, request and time as variables
     * when the service lists the available prices.
     */
    @Column(name = "MATCH_RULE", length = 4000)
    protected String matchRule;
}
