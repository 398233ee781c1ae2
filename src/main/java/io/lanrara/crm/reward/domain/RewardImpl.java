/*
 * JPA entity for a reward, storing its type and credit type as strings behind enum accessors, with
 * an availability window read by RewardDaoImpl, count limits, an optional lifetime in days for
 * what it grants, and its grant records.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

@Entity
@Table(name = "T_REWARD")
@Getter
@Setter
public class RewardImpl implements Reward {

    @Id
    @GeneratedValue
    @Column(name = "REWARD_ID")
    protected Long id;

    @Column(name = "ALIAS")
    protected String alias;

    /**
     * Stored as a string with Lombok accessors off; getRewardType and setRewardType convert
     * through EnumTypeUtil, the same form RewardDaoImpl queries with.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "REWARD_TYPE")
    protected String rewardType;

    /**
     * Same string storage as rewardType, converted by the CreditType accessors below.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "CREDIT_TYPE")
    protected String creditType;

    @Column(name = "CREDIT_AMOUNT")
    protected Money creditAmount;

    @Column(name = "MARKETING_MESSAGE")
    protected String marketingMessage;

    /**
     * Defaults to TRUE for new rewards; Lombok's getter is off so isRepeatable, required by the
     * interface, returns the Boolean exactly as stored.
     */
    @Getter(AccessLevel.NONE)
    @Column(name = "IS_REPEATABLE")
    protected Boolean repeatable = Boolean.TRUE;

    @Column(name = "MAX_COUNT")
    protected Integer maxCount;

    @Column(name = "MAX_COUNT_PER_DAY")
    protected Integer maxCountPerDay;

    @Column(name = "MAX_COUNT_PER_CUSTOMER")
    protected Integer maxCountPerCustomer;

    @Column(name = "MAX_COUNT_PER_CUSTOMER_DAY")
    protected Integer maxCountPerCustomerPerDay;

    /** How many days what is granted stays usable; null when it does not end. */
    @Column(name = "LIMITED_AVAILABLE_DAYS")
    protected Integer limitedAvailableDays;

    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    /**
     * Appended to by RewardHistoryDaoImpl.persist when already loaded, so it stays in step with
     * new records in the same session.
     */
    @OneToMany(mappedBy = "reward", targetEntity = RewardHistoryImpl.class)
    protected List<RewardHistory> rewardHistories = new ArrayList<>();

    @Override
    public RewardType getRewardType() {
        return EnumTypeUtil.getEnumType(RewardType.class, rewardType);
    }

    public void setRewardType(RewardType rewardType) {
        this.rewardType = EnumTypeUtil.getType(rewardType);
    }

    @Override
    public CreditType getCreditType() {
        return EnumTypeUtil.getEnumType(CreditType.class, creditType);
    }

    public void setCreditType(CreditType creditType) {
        this.creditType = EnumTypeUtil.getType(creditType);
    }

    @Override
    public Boolean isRepeatable() {
        return repeatable;
    }

    @Override
    public LocalDateTime getPreviousPeriodStartedAt() {
        // Only TRUE repeats: FALSE and a null value both give LocalDateTime.MIN.
        return Boolean.TRUE.equals(repeatable) ? null : LocalDateTime.MIN;
    }

    @Override
    public LocalDateTime getLimitedAvailableUntil(LocalDateTime grantedAt) {
        // With 7 days the result is grantedAt plus 7 days; 0 gives grantedAt itself.
        return limitedAvailableDays == null ? null : grantedAt.plusDays(limitedAvailableDays);
    }
}
