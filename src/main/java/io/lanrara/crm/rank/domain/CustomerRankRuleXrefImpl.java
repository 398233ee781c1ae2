/*
 * JPA entity holding one stored rule of a rank as a LOB, with a named query that reads a rank's
 * rules by rank id.
 */
package io.lanrara.crm.rank.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_CUSTOMER_RANK_RULE_XREF")
@NamedQuery(name = "RCM_READ_CUSTOMER_RANK_RULES", query = "SELECT xref FROM CustomerRankRuleXrefImpl xref WHERE xref.customerRank.id = :RANK_ID ORDER BY xref.id")
@Getter
@Setter
public class CustomerRankRuleXrefImpl implements CustomerRankRuleXref {

    @Id
    @GeneratedValue
    @Column(name = "CUSTOMER_RANK_RULE_XREF_ID")
    protected Long id;

    @ManyToOne(targetEntity = CustomerRankImpl.class)
    @JoinColumn(name = "CUSTOMER_RANK_ID")
    protected CustomerRank customerRank;

    @Lob
    @Column(name = "MATCH_RULE")
    protected String matchRule;
}
