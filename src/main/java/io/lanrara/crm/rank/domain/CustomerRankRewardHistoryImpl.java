/*
 * JPA entity for one reward queued by a rank grant: the parent rank history, the reward's id as a
 * plain number rather than a relation, and a large text result stored as a LOB.
 */
package io.lanrara.crm.rank.domain;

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
@Table(name = "T_CUSTOMER_RANK_REWARD_HISTORY")
@Getter
@Setter
public class CustomerRankRewardHistoryImpl implements CustomerRankRewardHistory {

    @Id
    @GeneratedValue
    @Column(name = "CUSTOMER_RANK_REWARD_HISTORY_ID")
    protected Long id;

    @ManyToOne(targetEntity = CustomerRankHistoryImpl.class)
    @JoinColumn(name = "CUSTOMER_RANK_HISTORY_ID")
    protected CustomerRankHistory customerRankHistory;

    @Column(name = "REWARD_ID")
    protected Long rewardId;

    @Lob
    @Column(name = "RESULT")
    protected String result;
}
