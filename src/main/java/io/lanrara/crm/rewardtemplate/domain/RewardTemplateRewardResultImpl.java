/*
 * Maps one reward result to its table. It is linked to its owning history, keeps the JSON result
 * in a large-object column, and records its creation in an embedded block.
 */
package io.lanrara.crm.rewardtemplate.domain;

import io.lanrara.common.jpa.domain.template.AuditCreated;
import io.lanrara.common.jpa.domain.template.Created;

import javax.persistence.Column;
import javax.persistence.Embedded;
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
@Table(name = "T_REWARD_TEMPLATE_RESULT")
@Getter
@Setter
public class RewardTemplateRewardResultImpl implements RewardTemplateRewardResult, AuditCreated {

    @Id
    @GeneratedValue
    @Column(name = "REWARD_TEMPLATE_RESULT_ID")
    protected Long id;

    /**
     * This side owns the history foreign key. The history's result list is mapped by this field.
     */
    @ManyToOne(targetEntity = RewardTemplateHistoryImpl.class)
    @JoinColumn(name = "REWARD_TEMPLATE_HISTORY_ID")
    protected RewardTemplateHistory rewardTemplateHistory;

    @Column(name = "REWARD_ID")
    protected Long rewardId;

    @Lob
    @Column(name = "RESULT")
    protected String result;

    /**
     * A primitive, so a new result starts out not rewarded, that is, suspended, until it is set.
     * The DAO finds and removes suspended results by matching false here.
     */
    @Column(name = "IS_REWARDED")
    protected boolean rewarded;

    /** What the reward waits for, such as a review's order item. */
    @Column(name = "TARGET_IDENTIFIER")
    protected Long targetIdentifier;

    /** What raised the reward, such as the review. */
    @Column(name = "DERIVED_SOURCE_ID")
    protected Long derivedSourceId;

    @Column(name = "QUANTITY")
    protected Integer quantity;

    @Embedded
    protected Created created = new Created();
}
