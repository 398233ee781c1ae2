/*
 * Queues reward grants and carries them out. addQueue stores an unrewarded entry and may process
 * it at once. getTargetRewardQueueIds and getTargetRewardQueues expose the batch side as ids and
 * as loaded entries, and setRewarded marks ids in bulk. Processing a unit validates the reward's
 * limits, then runs the extension manager's pre-process, process and post-process hooks, and
 * records a history row for each unit and for a failure. An entry is marked rewarded only when all
 * its units succeed or when a limit is exceeded.
 */
package io.lanrara.crm.reward.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.crm.reward.dao.RewardQueueDao;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.dto.RewardQueueContext;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;
import io.lanrara.crm.reward.service.exception.RewardErrorType;
import io.lanrara.crm.reward.service.exception.RewardException;
import io.lanrara.crm.reward.service.extension.RewardQueueServiceExtensionManager;
import io.lanrara.crm.reward.service.type.RewardDerivedType;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmRewardQueueService")
public class RewardQueueServiceImpl implements RewardQueueService {

    private static final Logger log = LoggerFactory.getLogger(RewardQueueServiceImpl.class);

    @Resource(name = "rcmRewardQueueDao")
    protected RewardQueueDao rewardQueueDao;

    @Resource(name = "rcmRewardService")
    protected RewardService rewardService;

    @Resource(name = "rcmRewardHistoryService")
    protected RewardHistoryService rewardHistoryService;

    @Resource(name = "rcmRewardQueueServiceExtensionManager")
    protected RewardQueueServiceExtensionManager extensionManager;

    /**
     * Every entry is saved unrewarded; an immediate one is processed right away in the same
     * transaction, the others wait for batch processing. A null immediately flag throws when
     * unboxed.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public RewardQueue addQueue(Customer customer, RewardDerivedType rewardDerivedType, RewardQueueContext context) {

        RewardQueue queue = rewardQueueDao.create();

        Boolean immediately = context.getImmediately();

        queue.setRewardId(context.getRewardId());
        queue.setRewardDerivedType(rewardDerivedType);
        queue.setMarketingMessage(context.getMarketingMessage());
        queue.setCustomer(customer);
        queue.setRewarded(false);
        queue.setRewardType(context.getRewardType());
        queue.setRewardSourceAlias(context.getRewardSourceAlias());
        queue.setCreditAmount(context.getCreditAmount());
        queue.setCreditType(context.getCreditType());
        queue.setScheduleDate(context.getScheduleDate());
        queue.setAvailableAt(context.getAvailableAt());
        queue.setAvailableUntil(context.getAvailableUntil());
        queue.setQuantity(context.getQuantity());

        // The saved instance returned by the DAO replaces the local one, so processing and the
        // caller both work with it.
        queue = rewardQueueDao.save(queue, false);

        if (immediately) {

            // This is a direct call, so it runs inside this method's transaction, and the flush
            // flag is false.
            processReward(queue, false);

        }

        return queue;
    }

    @Override
    public List<RewardQueue> getTargetRewardQueues(List<Long> queueIds) {
        return rewardQueueDao.getTargetRewardQueues(queueIds);
    }

    @Transactional("rcmTransactionManager")
    @Override
    public void setRewarded(List<Long> queueIds) {
        rewardQueueDao.setRewarded(queueIds);
    }

    @Override
    public List<Long> getTargetRewardQueueIds(Integer maxCount) {
        return rewardQueueDao.getTargetRewardQueueIds(maxCount);
    }

    @Transactional("rcmTransactionManager")
    @Override
    public void processReward(RewardQueue queue, boolean flush) {

        Long rewardId = queue.getRewardId();
        Customer customer = queue.getCustomer();
        // Stays false on any non-exceeded RewardException, which leaves the entry unrewarded. Only
        // that exception type is caught here, so other exceptions propagate out of the
        // transaction.
        boolean success = false;
        try {
            // Runs one grant for each unit of quantity, and each leaves its history, which the
            // limits of the next unit count. A null quantity throws when unboxed, and a quantity
            // of zero grants nothing but is still counted as a success.
            for (int i = 0; i < queue.getQuantity(); i++) {
                rewardHistoryService.saveRewardHistory(rewardId, customer, processReward(queue, customer));
            }
            success = true;
        } catch (RewardException e) {

            // Example: quantity 3 with room for only two more grants. Units one and two are
            // granted and recorded, and unit three throws. If its error type reports isExceeded,
            // the entry is marked rewarded with two grants and one error row.
            if (e.getErrorType().isExceeded()) {
                // 최대 수량 제약에 걸린 경우에는 큐가 재처리되는 것을 막기 위해 쿠폰을 발행한 것으로 처리합니다.
                success = true;
            }
            // The error row is written for every caught RewardException, whether exceeded or not.
            // After a non-exceeded failure the entry stays unrewarded, and processing it again
            // restarts the loop at unit zero, including units already granted.
            rewardHistoryService.saveRewardHistory(rewardId, customer, RewardResultDTO.error(rewardId, customer.getId(), new ErrorDTO(e)));
        }

        if (success) {
            queue.setRewarded(true);
            rewardQueueDao.save(queue, flush);
        }
    }

    /**
     * Runs one unit of a grant. Limits are checked before any extension runs, so a refused unit
     * calls no hook.
     */
    protected RewardResultDTO processReward(RewardQueue queue, Customer customer) throws RewardException {

        Reward reward = rewardService.findRewardById(queue.getRewardId());

        rewardHistoryService.validateRewardCount(reward, customer);// 최대 보상 개수, 고객 수 제한 검증

        ExtensionResultHolder<RewardResultDTO> erh = new ExtensionResultHolder<>();

        ExtensionResultStatusType status = extensionManager.getProxy().preProcessReward(queue, erh);

        // A pre-process error is raised only when a handler reported handling. A throwable left
        // with NOT_HANDLED is ignored.
        if (!status.equals(ExtensionResultStatusType.NOT_HANDLED) && erh.getThrowable() != null) {

            // 확장 포인트에서의 오류를 변환

            throw new RewardException(erh.getThrowable());

        }

        // A fresh holder keeps anything the pre-process hook stored out of the main result.
        erh = new ExtensionResultHolder<>();

        status = extensionManager.getProxy().processReward(queue, erh);

        if (status.equals(ExtensionResultStatusType.NOT_HANDLED)) {

            throw new RewardException(RewardErrorType.NO_REWARD);

        }

        RewardResultDTO result = erh.getResult();

        if (result == null) {

            throw new RewardException(RewardErrorType.NO_REWARD_RESULT);

        }

        // Post-process failures are only logged. The result is still returned and recorded as a
        // success.
        try {

            extensionManager.getProxy().postProcessReward(queue, erh);

        } catch (Exception e) {

            ErrorDTO error = new ErrorDTO(e);

            log.warn(error.toString());

        }

        return result;

    }
}
