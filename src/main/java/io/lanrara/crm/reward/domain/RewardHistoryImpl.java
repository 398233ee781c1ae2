/*
 * JPA entity for one reward grant record, holding the customer as a plain id, what was granted,
 * the outcome and a creation stamp.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.template.Created;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.credit.domain.type.CreditType;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

@Entity
@Table(name = "T_REWARD_HISTORY")
@Getter
@Setter
public class RewardHistoryImpl implements RewardHistory {

    @Id
    @GeneratedValue
    @Column(name = "REWARD_HISTORY_ID")
    protected Long id;

    @ManyToOne(targetEntity = RewardImpl.class)
    @JoinColumn(name = "REWARD_ID")
    protected Reward reward;

    @Column(name = "CUSTOMER_ID")
    protected Long customerId;

    /**
     * Lombok's setter is turned off so the only setter is the CreditType one below, which stores
     * the enum's string form; the generated getter returns that string.
     */
    @Setter(AccessLevel.NONE)
    @Column(name = "CREDIT_TYPE")
    protected String creditType;

    @Column(name = "CREDIT_AMOUNT")
    protected Money creditAmount;

    @Column(name = "CUSTOMER_OFFER_ID")
    protected Long customerOfferId;

    @Column(name = "CREDIT_TRANSACTION_ID")
    protected Long creditTransactionId;

    @Column(name = "OFFER_CODE")
    protected String offerCode;

    /**
     * Only rows with true here count in RewardHistoryDaoImpl.getRewardCount.
     */
    @Column(name = "IS_SUCCEED")
    protected boolean succeed;

    @Column(name = "LOG_MESSAGE", length = 1000)
    protected String logMessage;

    /**
     * Built at construction so the embedded value is present on new records; getRewardCount
     * filters on its createdAt.
     */
    @Embedded
    protected Created created = new Created();

    @Override
    public void setCreditType(CreditType creditType) {
        this.creditType = EnumTypeUtil.getType(creditType);
    }
}
