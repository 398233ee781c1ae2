/*
 * Looks up rewards and turns a reward request into a queue entry. requestRewardProcess checks the
 * derived type and builds a queue context for the reward's type, with a schedule of now and an
 * availability window from now to the reward's limited end. It then hands the context to the queue
 * service, which may grant the reward at once. A RewardException comes back inside the result
 * object instead of being thrown.
 */
package io.lanrara.crm.reward.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.crm.reward.dao.RewardDao;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.dto.RequestRewardResultDTO;
import io.lanrara.crm.reward.service.dto.RewardQueueContext;
import io.lanrara.crm.reward.service.exception.RewardErrorType;
import io.lanrara.crm.reward.service.exception.RewardException;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmRewardService")
public class RewardServiceImpl implements RewardService {

    @Resource(name = "rcmRewardDao")
    protected RewardDao rewardDao;

    @Resource(name = "rcmRewardHistoryService")
    protected RewardHistoryService rewardHistoryService;

    @Resource(name = "rcmRewardQueueService")
    protected RewardQueueService rewardQueueService;

    @Override
    public Reward findRewardById(Long id) {
        return rewardDao.findRewardById(id);
    }

    @Override
    public List<Reward> getAvailableRewardByRewardType(RewardType rewardType) {
        return rewardDao.getAvailableRewardByRewardType(rewardType);
    }

    @Transactional("rcmTransactionManager")
    @Override
    public RequestRewardResultDTO requestRewardProcess(RewardDerivedType rewardDerivedType, Reward reward, Customer customer, Boolean immediately, Integer quantity) {

        // The reward id and type go into the result before validation, so even an error result
        // says which reward it concerns.
        RequestRewardResultDTO result = new RequestRewardResultDTO()
                .withRewardId(reward.getId())
                .withRewardType(reward.getRewardType());

        try {
            RewardQueueContext context = null;

            // Only universal derived types can be requested through this path. Others become an
            // error result and nothing is queued.
            if (!rewardDerivedType.isUniversalType()) {

                throw new RewardException(RewardErrorType.REWARD_DERIVED_TYPE_IS_NOT_UNIVERSAL);

            }

            String alias = reward.getAlias();

            LocalDateTime scheduleDate = LocalDateTime.now();

            LocalDateTime availableAt = scheduleDate;

            // Schedule and start share one now() reading, so availableAt equals scheduleDate
            // exactly. The reward derives the end time from that start.
            LocalDateTime availableUntil = reward.getLimitedAvailableUntil(availableAt);


            // Only credit rewards put a credit type and amount into the context and report the
            // amount on the result; offer and offer-code contexts carry neither. Any other reward
            // type leaves context null and ends as NO_REWARD.
            if (reward.getRewardType().equals(RewardType.ASSIGN_CREDIT)) {

                CreditType creditType = reward.getCreditType();

                Money creditAmount = reward.getCreditAmount();

                context = RewardQueueContext.rewardCredit(reward.getId(),
                        alias,
                        reward.getMarketingMessage(),
                        creditType,
                        creditAmount,
                        scheduleDate,
                        availableAt,
                        availableUntil,
                        quantity);

                result.setRewardAmount(reward.getCreditAmount());
            } else if (reward.getRewardType().equals(RewardType.ASSIGN_OFFER)) {

                context = RewardQueueContext.rewardAssignOffer(reward.getId(),
                        alias,
                        reward.getMarketingMessage(),
                        scheduleDate,
                        availableAt,
                        availableUntil,
                        quantity);
            } else if (reward.getRewardType().equals(RewardType.OFFER_CODE)) {

                context = RewardQueueContext.rewardOfferCode(reward.getId(),
                        alias,
                        reward.getMarketingMessage(),
                        scheduleDate,
                        availableAt,
                        availableUntil,
                        quantity);
            }

            if (context == null) {

                throw new RewardException(RewardErrorType.NO_REWARD);

            }

            // Applied only when the flag is true, so false and null both leave the factory's
            // immediately value unchanged.
            if (BooleanUtils.toBoolean(immediately)) {

                context = context.withImmediately(immediately);

            }

            // addQueue uses default propagation, so it joins this transaction. If it processes the
            // entry at once, the grants and histories commit or roll back together with this
            // request.
            RewardQueue queue = rewardQueueService.addQueue(customer, rewardDerivedType, context);

            // The result id is the queue entry's id, not a history id.
            result.setResultId(queue.getId());

        } catch (RewardException e) {

            e.printStackTrace();

            result.setError(new ErrorDTO(e));

        }

        return result;
    }

}
