/*
 * Describes one queued reward grant: the customer, the reward it points to by id, how it was
 * derived, when it is scheduled and the window in which it can be used, the grant details (reward
 * type, source alias, credit type and amount, marketing message, quantity) and whether it has
 * already been rewarded. The queue service fills it on creation and sets the rewarded flag once
 * processing ends as a success.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.Historical;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;

public interface RewardQueue extends Historical, AvailableDatetime {
    LocalDateTime getScheduleDate();

    void setScheduleDate(LocalDateTime scheduleDate);
    
    Customer getCustomer();

    void setCustomer(Customer customer);

    Long getRewardId();

    void setRewardId(Long rewardId);

    RewardDerivedType getRewardDerivedType();

    void setRewardDerivedType(RewardDerivedType rewardDerivedType);

    /**
     * Boxed, so it can be null; the queue service writes false when it creates an entry.
     */
    Boolean getRewarded();

    void setRewarded(Boolean rewarded);

    RewardType getRewardType();

    void setRewardType(RewardType rewardType);

    String getRewardSourceAlias();

    void setRewardSourceAlias(String rewardSourceAlias);

    CreditType getCreditType();

    void setCreditType(CreditType creditType);

    Money getCreditAmount();

    void setCreditAmount(Money creditAmount);

    String getMarketingMessage();

    void setMarketingMessage(String marketingMessage);
    
    Integer getQuantity();
    
    void setQuantity(Integer quantity);
}
