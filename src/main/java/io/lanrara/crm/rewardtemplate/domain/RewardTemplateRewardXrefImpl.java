/*
 * Maps the link between a template and a reward it grants, with a quantity. This side owns both
 * foreign keys, so the template's reward list reflects these rows.
 */
package io.lanrara.crm.rewardtemplate.domain;

import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardImpl;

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
@Table(name = "T_REWARD_TEMPLATE_REWARD_XREF")
@Getter
@Setter
public class RewardTemplateRewardXrefImpl implements RewardTemplateRewardXref {

    @Id
    @GeneratedValue
    @Column(name = "REWARD_TEMPLATE_REWARD_XREF_ID")
    protected Long id;

    @ManyToOne(targetEntity = RewardTemplateImpl.class)
    @JoinColumn(name = "REWARD_TEMPLATE_ID")
    protected RewardTemplate rewardTemplate;

    @ManyToOne(targetEntity = RewardImpl.class)
    @JoinColumn(name = "REWARD_ID")
    protected Reward reward;

    /**
     * A nullable Integer that is not defaulted here, so an unset quantity is stored as null.
     */
    @Column(name = "QUANTITY")
    protected Integer quantity;
}
