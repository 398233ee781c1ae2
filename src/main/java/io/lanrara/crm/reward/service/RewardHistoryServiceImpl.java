/*
 * Enforces a reward's grant limits against recorded history and writes one history row per grant
 * attempt. validateRewardCount checks in order the periodic rule, the total cap, the daily cap,
 * the per-customer cap and the per-customer daily cap, and throws a RewardException of the
 * matching type at the first breach. Counts come from the history DAO through getRewardCount.
 * saveRewardHistory records the outcome of a grant, whether success or error, and its id overload
 * first loads the reward through the reward service.
 */
package io.lanrara.crm.reward.service;

import io.lanrara.crm.reward.dao.RewardHistoryDao;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardHistory;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;
import io.lanrara.crm.reward.service.exception.RewardErrorType;
import io.lanrara.crm.reward.service.exception.RewardException;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmRewardHistoryService")
public class RewardHistoryServiceImpl implements RewardHistoryService {

    @Resource(name = "rcmRewardHistoryDao")
    protected RewardHistoryDao rewardHistoryDao;

    @Resource(name = "rcmRewardService")
    protected RewardService rewardService;

    @Override
    public void validateRewardCount(Reward reward, Customer customer) throws RewardException {

        // A null reward skips every check and returns normally. A null isRepeatable result throws
        // when it is unboxed below.
        if (reward != null) {

            Boolean repeatable = reward.isRepeatable();

            Integer periodicMaxCount = null;

            LocalDateTime previousPeriodStartedAt = null;

            if (!repeatable) {

                previousPeriodStartedAt = reward.getPreviousPeriodStartedAt();

                // For a non-repeatable reward, the previous period start decides the rule.
                // LocalDateTime.MIN means once per customer ever, so the per-customer cap below is
                // forced to 1. Any other instant rejects the customer if they have any history
                // since that instant. A null start applies no periodic rule.
                if (previousPeriodStartedAt != null) {

                    if (previousPeriodStartedAt.isEqual(LocalDateTime.MIN)) {

                        periodicMaxCount = 1;

                    } else {

                        int count = getRewardCount(reward, customer, previousPeriodStartedAt, false);

                        if (count > 0) {

                            throw new RewardException(RewardErrorType.EXCEED_PERIODIC_COUNT);

                        }
                    }
                }
            }

            Integer maxCount = reward.getMaxCount();

            // A null or non-positive limit means no limit. Example: maxCount 3 with three loaded
            // histories gives 3 <= 3, so a fourth grant is refused. This cap counts the reward's
            // history collection in memory instead of querying the DAO.
            if (maxCount != null && maxCount > 0) {

                if (maxCount <= reward.getRewardHistories().size()) {

                    throw new RewardException(RewardErrorType.EXCEED_MAX_COUNT);

                }
            }

            Integer maxCountPerDay = reward.getMaxCountPerDay();

            if (maxCountPerDay != null && maxCountPerDay > 0) {

                if (maxCountPerDay <= getRewardCount(reward, null, null, true)) {

                    throw new RewardException(RewardErrorType.EXCEED_MAX_COUNT_PER_DAY);

                }
            }

            // When the MIN rule has set periodicMaxCount to 1, that value replaces the reward's
            // own per-customer cap, so a customer with one history is refused.
            Integer maxCountPerCustomer = periodicMaxCount == null ? reward.getMaxCountPerCustomer() : periodicMaxCount;

            if (maxCountPerCustomer != null && maxCountPerCustomer > 0) {

                int rewardCount = getRewardCount(reward, customer, null, false);

                if (maxCountPerCustomer <= rewardCount) {

                    throw new RewardException(RewardErrorType.EXCEED_MAX_COUNT_PER_CUSTOMER);

                }
            }

            Integer maxCountPerCustomerDay = reward.getMaxCountPerCustomerPerDay();

            if (maxCountPerCustomerDay != null && maxCountPerCustomerDay > 0) {

                if (maxCountPerCustomerDay <= getRewardCount(reward, customer, null, true)) {

                    throw new RewardException(RewardErrorType.EXCEED_MAX_COUNT_PER_CUSTOMER_DAY);

                }
            }
        }
    }

    protected RewardHistory create() {

        return rewardHistoryDao.create();

    }
    
    protected void persist(RewardHistory rewardHistory) {

        rewardHistoryDao.persist(rewardHistory);

    }

    /**
     * The DAO may return null, which is treated as zero. Larger longs are narrowed by intValue.
     */
    protected Integer getRewardCount(Reward reward, Customer customer, LocalDateTime previousPeriodStartedAt, boolean byDay) {

        Long count = rewardHistoryDao.getRewardCount(reward, customer, previousPeriodStartedAt, byDay);

        if (count != null) {

            return count.intValue();

        }

        return 0;

    }

    @Override
    @Transactional("rcmTransactionManager")
    public void saveRewardHistory(Reward reward, Customer customer, RewardResultDTO dto) {

        // Any exception in this block, including one caused by a null customer or reward, is
        // printed and swallowed, so a failed history write never reaches the caller.
        try {

            RewardHistory history = create();

            history.setReward(reward);
            history.setCustomerId(customer.getId());
            history.setCreditType(reward.getCreditType());
            history.setCreditAmount(reward.getCreditAmount());
            history.setCustomerOfferId(dto.getCustomerOfferId());
            history.setCreditTransactionId(dto.getCreditTransactionId());
            history.setOfferCode(dto.getOfferCode());

            // An error result is saved with succeed false and the error's message; otherwise
            // succeed is true and no message is set.
            if (dto.isError()) {

                history.setSucceed(false);
                history.setLogMessage(dto.getError().getMessage());

            } else {

                history.setSucceed(true);

            }
            rewardHistoryDao.persist(history);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void saveRewardHistory(Long rewardId, Customer customer, RewardResultDTO dto) {

        // If the lookup finds nothing, the overload above fails on the null reward before
        // persisting, and its catch swallows the failure, so no history is saved.
        Reward reward = rewardService.findRewardById(rewardId);

        saveRewardHistory(reward, customer, dto);
    }
}
