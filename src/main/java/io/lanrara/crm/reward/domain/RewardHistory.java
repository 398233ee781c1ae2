/*
 * Exposes the reward for reading and the grant details for writing, so services fill one record
 * per attempt and store it.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.template.AuditCreated;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.core.credit.domain.type.CreditType;

import org.dalnovan.common.money.Money;

/**
 * One grant of a reward to a customer, successful or not.
 */
public interface RewardHistory extends EssentialEntity, AuditCreated {

    Reward getReward();

    void setReward(Reward reward);

    void setCustomerId(Long customerId);

    void setCreditType(CreditType creditType);

    void setCreditAmount(Money creditAmount);

    void setCustomerOfferId(Long customerOfferId);

    void setCreditTransactionId(Long creditTransactionId);

    void setOfferCode(String offerCode);

    /**
     * Only records set to true are counted by RewardHistoryDao.getRewardCount toward a reward's
     * limits.
     */
    void setSucceed(boolean succeed);

    void setLogMessage(String logMessage);
}
