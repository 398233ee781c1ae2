/*
 * JPA entity behind the reward queue, stored in T_REWARD_QUEUE with joined inheritance so that
 * subclasses keep their extra columns in their own tables. Enum-valued properties are persisted as
 * strings and the credit amount as a BigDecimal. The public accessors convert to and from the
 * domain types through EnumTypeUtil and MoneyUtil, so callers of the interface see only the
 * converted types. Two named queries serve batch work: one loads entries by a list of ids and the
 * other marks a list of ids as rewarded in a single update.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.MoneyUtil;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.reward.service.type.RewardType;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationToOneLookup;
import org.dalnovan.common.presentation.PopulateToOneFieldsEnum;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

/**
 * With joined inheritance, each subclass row is read by joining its table to T_REWARD_QUEUE on the
 * id.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_REWARD_QUEUE")
@AdminPresentationMergeOverrides({
	// Sets readOnly to true in the admin presentation, so queue entries are shown there but not
	// edited.
	@AdminPresentationMergeOverride(name = "", mergeEntries = {
            @AdminPresentationMergeEntry(propertyType = "readOnly", booleanOverrideValue = true) }) })
@AdminPresentationClass(populateToOneFields = PopulateToOneFieldsEnum.TRUE, friendlyName = "RewardQueueImpl")
@NamedQueries({
    // Both queries take QUEUE_IDS as a collection. The UPDATE is a bulk JPQL statement that writes
    // the table directly, so entities already loaded in the persistence context keep their old
    // rewarded value until they are refreshed or reloaded.
    @NamedQuery(name = "RCM_READ_REWARD_QUEUES_BY_ID", query = "SELECT queue FROM io.lanrara.crm.reward.domain.RewardQueue queue WHERE queue.id in (:QUEUE_IDS)"),
    @NamedQuery(name = "RCM_REWARD_QUEUE_SET_REWARDED", query = "UPDATE io.lanrara.crm.reward.domain.RewardQueue queue SET queue.rewarded = true WHERE queue.id in (:QUEUE_IDS)")
})
public class RewardQueueImpl implements RewardQueue {

    // Primary key. Its value comes from the IdGenerator configured with the name RewardQueue.
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "RewardQueue", columnName = "RULE_ID")
    protected Long id;
    
    // The only cascade is REFRESH, so refreshing a queue entry also refreshes its customer.
    // Persisting or merging the entry does not cascade, which means the customer must already be a
    // stored or managed row.
    @ManyToOne(targetEntity = CustomerImpl.class, cascade = CascadeType.REFRESH)
    @JoinColumn(name = "CUSTOMER_ID")
    @IndexField
    @AdminPresentation(friendlyName = "CustomerRankHistoryImpl_Customer", order = 100)
    @AdminPresentationToOneLookup(lookupDisplayProperty = "firstName")
    protected Customer customer;
    
    @Column(name = "SCHEDULE_DATE")
    @Description(name = "RewardQueueImpl_ScheduleDate")
    protected LocalDateTime scheduleDate;
    
    // Null until it is set. The queue service writes false on creation and true once processing
    // succeeds or runs into an exceeded limit.
    @Column(name = "IS_REWARDED")
    @Description(name = "RewardQueueImpl_Rewarded", comment = "RewardQueueImpl_Rewarded_Tooltip")
    protected Boolean rewarded;

    // Holds the string form produced by EnumTypeUtil.getType and is read back through
    // EnumTypeUtil.getEnumType. A value written outside these accessors must match that form.
    @Column(name = "REWARD_DERIVED_TYPE")
    @Description(name = "RewardQueueImpl_RewardDerivedType", comment = "RewardQueueImpl_RewardDerivedType_Tooltip")
    protected String rewardDerivedType;

    @Column(name = "MARKETING_MESSAGE")
    @Description(name = "RewardQueueImpl_MarketingMessage", comment = "RewardQueueImpl_MarketingMessage_Tooltip")
    protected String marketingMessage;
    
    @Column(name = "REWARD_ID")
    @IndexField
    @Description(name = "RewardQueueImpl_RewardId")
    protected Long rewardId;
    
    @Column(name = "QUANTITY")
    @Description(name = "RewardQueueImpl_Quantity")
    protected Integer quantity;

    // Stored as a string in the same way as rewardDerivedType, but for RewardType.
    @Column(name = "REWARD_TYPE")
    @Description(name = "RewardImpl_RewardType")
    protected String rewardType;

    @Column(name = "REWARD_SOURCE_ALIAS")
    @IndexField
    @Description(name = "RewardImpl_RewardSourceAlias")
    protected String rewardSourceAlias;
    
    @Column(name = "CREDIT_TYPE")
    @Description(name = "RewardImpl_CreditType")
    protected String creditType;
    
    // Holds only the amount that MoneyUtil.getAmount extracts. getCreditAmount rebuilds a Money
    // from it through MoneyUtil.getMoney.
    @Column(name = "CREDIT_AMOUNT")
    @Description(name = "RewardImpl_CreditAmount")
    protected BigDecimal creditAmount;
    
    // Converts the stored string back to the enum. What an unknown or null string yields is
    // decided by EnumTypeUtil.
    @Override
    public RewardDerivedType getRewardDerivedType() {
        return EnumTypeUtil.getEnumType(RewardDerivedType.class, rewardDerivedType);
    }

    @Override
    public void setRewardDerivedType(RewardDerivedType rewardDerivedType) {
        this.rewardDerivedType = EnumTypeUtil.getType(rewardDerivedType);
    }

    @Override
    public RewardType getRewardType() {
        return EnumTypeUtil.getEnumType(RewardType.class, rewardType);
    }

    @Override
    public void setRewardType(RewardType rewardType) {
        this.rewardType = EnumTypeUtil.getType(rewardType);
    }

    @Override
    public CreditType getCreditType() {
        return EnumTypeUtil.getEnumType(CreditType.class, creditType);
    }

    @Override
    public void setCreditType(CreditType creditType) {
        this.creditType = EnumTypeUtil.getType(creditType);
    }

    @Override
    public Money getCreditAmount() {
        return MoneyUtil.getMoney(creditAmount);
    }

    // Only MoneyUtil.getAmount's result is kept, so nothing else the Money holds is persisted.
    @Override
    public void setCreditAmount(Money creditAmount) {
        this.creditAmount = MoneyUtil.getAmount(creditAmount);
    }

    // setId below is not part of the RewardQueue interface; only this class declares it.
    @Override
    public Long getId() {
        return id;
    }

    public Customer getCustomer() {
        return customer;
    }

    public LocalDateTime getScheduleDate() {
        return scheduleDate;
    }

    public Boolean getRewarded() {
        return rewarded;
    }

    public String getMarketingMessage() {
        return marketingMessage;
    }

    @Override
    public Long getRewardId() {
        return rewardId;
    }

    @Override
    public Integer getQuantity() {
        return quantity;
    }

    @Override
    public String getRewardSourceAlias() {
        return rewardSourceAlias;
    }
    
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setCustomer(final Customer customer) {
        this.customer = customer;
    }

    public void setScheduleDate(final LocalDateTime scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    @Override
    public void setRewarded(final Boolean rewarded) {
        this.rewarded = rewarded;
    }

    @Override
    public void setMarketingMessage(final String marketingMessage) {
        this.marketingMessage = marketingMessage;
    }

    @Override
    public void setRewardId(Long rewardId) {
        this.rewardId = rewardId;
    }

    @Override
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    @Override
    public void setRewardSourceAlias(String rewardSourceAlias) {
        this.rewardSourceAlias = rewardSourceAlias;
    }

    // These two columns back the AvailableDatetime accessors. The reward service fills them with
    // the request time and with the reward's limited end time.
    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    @Override
    public LocalDateTime getAvailableAt() {
        return availableAt;
    }

    @Override
    public void setAvailableAt(LocalDateTime availableAt) {
        this.availableAt = availableAt;
    }

    @Override
    public LocalDateTime getAvailableUntil() {
        return availableUntil;
    }

    @Override
    public void setAvailableUntil(LocalDateTime availableUntil) {
        this.availableUntil = availableUntil;
    }
}
