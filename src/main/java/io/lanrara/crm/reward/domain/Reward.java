package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;
import java.util.List;

import org.dalnovan.common.money.Money;

/**
 * What a customer may be granted: an offer, an offer code or an amount of credit, within the
 * reward's count limits. A null or zero limit does not limit.
 */
public interface Reward extends EssentialEntity, AvailableDatetime {

    String getAlias();

    RewardType getRewardType();

    CreditType getCreditType();

    Money getCreditAmount();

    String getMarketingMessage();

    /** A reward that is not repeatable is granted to each customer once. */
    Boolean isRepeatable();

    /**
     * For a reward that is not repeatable, the start of the period that allows one grant per
     * customer: {@link LocalDateTime#MIN} when that is once ever. Null when the reward repeats.
     */
    LocalDateTime getPreviousPeriodStartedAt();

    /**
     * Each limit counts only successful grants.
     */
    Integer getMaxCount();

    Integer getMaxCountPerDay();

    Integer getMaxCountPerCustomer();

    Integer getMaxCountPerCustomerPerDay();

    /**
     * Every recorded grant of the reward, failed ones included. RewardHistoryDaoImpl.persist adds
     * new grants only when this list is loaded.
     */
    List<RewardHistory> getRewardHistories();

    /** Until when what is granted from the given time stays usable; null when it does not end. */
    LocalDateTime getLimitedAvailableUntil(LocalDateTime grantedAt);
}
