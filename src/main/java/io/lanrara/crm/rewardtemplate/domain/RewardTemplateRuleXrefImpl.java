/*
 * Maps one match rule of a template to its table. This side owns the template foreign key.
 */
package io.lanrara.crm.rewardtemplate.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_REWARD_TEMPLATE_RULE_XREF")
@Getter
@Setter
public class RewardTemplateRuleXrefImpl implements RewardTemplateRuleXref {

    @Id
    @GeneratedValue
    @Column(name = "REWARD_TEMPLATE_RULE_XREF_ID")
    protected Long id;

    @ManyToOne(targetEntity = RewardTemplateImpl.class)
    @JoinColumn(name = "REWARD_TEMPLATE_ID")
    protected RewardTemplate rewardTemplate;

    @Column(name = "RULE_KEY")
    protected String ruleKey;

    @Lob
    @Column(name = "MATCH_RULE")
    protected String matchRule;
}
