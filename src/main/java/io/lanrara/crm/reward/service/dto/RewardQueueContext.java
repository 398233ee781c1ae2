/*
 * Builds the serializable queue entries that describe one reward to hand out. Each entry holds a
 * reward id and type, a source alias, a message, a schedule date, an availability window, an
 * optional credit type and amount, and a quantity. Instances come only from the static factories,
 * usually through createRewardQueueContext, which picks the factory by the reward's type and
 * appends the result to a list the caller owns. The private setters fix every field once; only the
 * immediately flag can change afterwards, through withImmediately.
 */
package io.lanrara.crm.reward.service.dto;

import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.service.type.RewardType;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.money.Money;

public class RewardQueueContext implements Serializable {
	/**
	 * Raw flag; read through getImmediately, which treats null as false and also requires the date
	 * check to pass.
	 */
	protected Boolean immediately;

	protected Long rewardId;
	protected String marketingMessage;
	protected RewardType rewardType;

	protected String rewardSourceAlias;

	protected LocalDateTime scheduleDate;
	protected LocalDateTime availableAt;
	protected LocalDateTime availableUntil;

	protected CreditType creditType;
	/**
	 * Set only by rewardCredit; it stays null for offer and offer-code entries, as does
	 * creditType.
	 */
	protected Money creditAmount;

	/**
	 * Null is allowed here; getQuantity reports it as 1.
	 */
	protected Integer quantity;

	/**
	 * Offer-code entry; it differs from rewardAssignOffer only in the reward type it records.
	 */
	public static RewardQueueContext rewardOfferCode(Long rewardId, String rewardSourceAlias,
													String marketingMessage,
													LocalDateTime scheduleDate, LocalDateTime availableAt,
													LocalDateTime availableUntil, Integer quantity) {
		RewardQueueContext context =  new RewardQueueContext();
		context.setRewardType(RewardType.OFFER_CODE);
		context.setMarketingMessage(marketingMessage);
		context.setRewardId(rewardId);
		context.setRewardSourceAlias(rewardSourceAlias);

		context.setScheduleDate(scheduleDate);
		context.setAvailableAt(availableAt);
		context.setAvailableUntil(availableUntil);
		context.setQuantity(quantity);

		return context;
	}

	public static RewardQueueContext rewardAssignOffer(Long rewardId, String rewardSourceAlias,
											String marketingMessage,
											LocalDateTime scheduleDate, LocalDateTime availableAt,
											LocalDateTime availableUntil, Integer quantity) {
		RewardQueueContext context =  new RewardQueueContext();
		context.setRewardType(RewardType.ASSIGN_OFFER);
		context.setMarketingMessage(marketingMessage);
		context.setRewardId(rewardId);
		context.setRewardSourceAlias(rewardSourceAlias);

		context.setScheduleDate(scheduleDate);
		context.setAvailableAt(availableAt);
		context.setAvailableUntil(availableUntil);
		context.setQuantity(quantity);

		return context;
	}

	/**
	 * Credit entry, the only factory that fills creditType and creditAmount; both are stored as
	 * given, with no null check.
	 */
	public static RewardQueueContext rewardCredit(Long rewardId, String rewardSourceAlias,
								String marketingMessage,
								CreditType creditType, Money creditAmount,
								LocalDateTime scheduleDate, LocalDateTime availableAt,
								LocalDateTime availableUntil, Integer quantity) {
		RewardQueueContext context =  new RewardQueueContext();
		context.setRewardType(RewardType.ASSIGN_CREDIT);
		context.setRewardSourceAlias(rewardSourceAlias);
		context.setMarketingMessage(marketingMessage);
		context.setRewardId(rewardId);
		context.setCreditType(creditType);
		context.setCreditAmount(creditAmount);

		context.setScheduleDate(scheduleDate);
		context.setAvailableAt(availableAt);
		context.setAvailableUntil(availableUntil);
		context.setQuantity(quantity);

		return context;
	}

	/**
	 * Mutates and returns the list passed in, so the result is that same list object. A reward
	 * whose type is none of ASSIGN_OFFER, OFFER_CODE or ASSIGN_CREDIT adds nothing. For example,
	 * an ASSIGN_CREDIT reward copies its own credit type and amount into the entry, while the
	 * dates, alias, message and quantity come from the arguments.
	 */
	public static List<RewardQueueContext> createRewardQueueContext(List<RewardQueueContext> contexts,
																	LocalDateTime scheduleDate, String alias,
																	Reward reward,
																	LocalDateTime availableAt,
																	LocalDateTime availableUntil,
																	String marketingMessage, Integer quantity) {
		RewardQueueContext context = null;
		// Calls getRewardType() on the reward before comparing, so neither the reward nor its type
		// may be null.
		if (reward.getRewardType().equals(RewardType.ASSIGN_OFFER)) {
			context = rewardAssignOffer(reward.getId(), alias, marketingMessage,
					scheduleDate, availableAt, availableUntil, quantity);
		} else if (reward.getRewardType().equals(RewardType.OFFER_CODE)) {
			context = rewardOfferCode(reward.getId() , alias, marketingMessage,
					scheduleDate, availableAt, availableUntil, quantity);
		} else if (reward.getRewardType().equals(RewardType.ASSIGN_CREDIT)) {
			CreditType creditType = reward.getCreditType();
			Money creditAmount = reward.getCreditAmount();
			context = rewardCredit(reward.getId(), alias, marketingMessage, creditType, creditAmount,
					scheduleDate, availableAt, availableUntil, quantity);
		}

		if (context != null) {
			contexts.add(context);
		}

		return contexts;
	}

	/**
	 * Private so that instances come only from the static factories.
	 */
	private RewardQueueContext() {

	}

	/**
	 * Returns this so the call can be chained onto a factory call.
	 */
	public RewardQueueContext withImmediately(Boolean immediately) {
		this.immediately = immediately;
		return this;
	}

	public Boolean getImmediately() {
		// True only when LocalDateTimeUtil.isBetween(scheduleDate, availableUntil) holds and the
		// flag is TRUE. The date check is evaluated first, and a null or false flag yields false.
		return (LocalDateTimeUtil.isBetween(scheduleDate, availableUntil) && BooleanUtils.toBoolean(immediately));
	}

	public Integer getQuantity() {
		// Example: a context built with a null quantity reports 1 and one built with 3 reports 3,
		// while the stored field itself stays null.
		return (quantity == null) ? 1 : quantity;
	}

	public Long getRewardId() {
		return rewardId;
	}

	public String getMarketingMessage() {
		return marketingMessage;
	}

	public RewardType getRewardType() {
		return rewardType;
	}

	public String getRewardSourceAlias() {
		return rewardSourceAlias;
	}

	public LocalDateTime getScheduleDate() {
		return scheduleDate;
	}

	public LocalDateTime getAvailableAt() {
		return availableAt;
	}

	public LocalDateTime getAvailableUntil() {
		return availableUntil;
	}

	public CreditType getCreditType() {
		return creditType;
	}

	public Money getCreditAmount() {
		return creditAmount;
	}

	private void setImmediately(final Boolean immediately) {
		this.immediately = immediately;
	}

	private void setRewardId(final Long rewardId) {
		this.rewardId = rewardId;
	}

	private void setMarketingMessage(final String marketingMessage) {
		this.marketingMessage = marketingMessage;
	}

	private void setRewardType(final RewardType rewardType) {
		this.rewardType = rewardType;
	}

	private void setRewardSourceAlias(final String rewardSourceAlias) {
		this.rewardSourceAlias = rewardSourceAlias;
	}

	private void setScheduleDate(final LocalDateTime scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	private void setAvailableAt(final LocalDateTime availableAt) {
		this.availableAt = availableAt;
	}

	private void setAvailableUntil(final LocalDateTime availableUntil) {
		this.availableUntil = availableUntil;
	}

	private void setCreditType(final CreditType creditType) {
		this.creditType = creditType;
	}

	private void setCreditAmount(final Money creditAmount) {
		this.creditAmount = creditAmount;
	}

	private void setQuantity(final Integer quantity) {
		this.quantity = quantity;
	}

}
