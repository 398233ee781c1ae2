/*
 * JPA entity linking a rank to a reward it grants, with the quantity, a marketing message, whether
 * the reward repeats on each grant, and an optional own lifetime in days that overrides the
 * reward's.
 */
package io.lanrara.crm.rank.domain;

import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardImpl;

import java.time.LocalDateTime;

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
@Table(name = "T_CUSTOMER_RANK_REWARD_XREF")
@Getter
@Setter
public class CustomerRankRewardXrefImpl implements CustomerRankRewardXref {

    @Id
    @GeneratedValue
    @Column(name = "CUSTOMER_RANK_REWARD_XREF_ID")
    protected Long id;

    @ManyToOne(targetEntity = CustomerRankImpl.class)
    @JoinColumn(name = "CUSTOMER_RANK_ID")
    protected CustomerRank customerRank;

    @ManyToOne(targetEntity = RewardImpl.class)
    @JoinColumn(name = "REWARD_ID")
    protected Reward reward;

    @Column(name = "IS_REPEATABLE")
    protected boolean repeatable;

    @Column(name = "MARKETING_MESSAGE")
    protected String marketingMessage;

    @Column(name = "QUANTITY")
    protected Integer quantity;

    @Column(name = "LIMITED_AVAILABLE_DAYS")
    protected Integer limitedAvailableDays;

    @Override
    public LocalDateTime getLimitedAvailableUntil(LocalDateTime grantedAt) {
        // With limitedAvailableDays 3 the result is grantedAt plus 3 days; with null it falls to
        // the reward, which may itself return null, so reward must be set in that case.
        return limitedAvailableDays == null ? reward.getLimitedAvailableUntil(grantedAt) : grantedAt.plusDays(limitedAvailableDays);
    }
}
