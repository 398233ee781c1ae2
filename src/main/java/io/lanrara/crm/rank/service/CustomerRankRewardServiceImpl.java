/*
 * Queues the rewards attached to a customer rank once that rank is granted, and records what was
 * queued on the rank history. It first gathers the ids of rewards recorded on earlier histories of
 * the same customer and rank. It then builds queue contexts for each reward link that is
 * repeatable or not yet granted, enqueues them, adds one reward-history record per context and
 * saves the history once. A rank-changed template event is raised at the end in every case.
 */
package io.lanrara.crm.rank.service;

import io.lanrara.common.util.StringUtil;
import io.lanrara.crm.rank.dao.CustomerRankRewardDao;
import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.domain.CustomerRankHistory;
import io.lanrara.crm.rank.domain.CustomerRankRewardHistory;
import io.lanrara.crm.rank.domain.CustomerRankRewardXref;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.service.RewardQueueService;
import io.lanrara.crm.reward.service.RewardService;
import io.lanrara.crm.reward.service.dto.RewardQueueContext;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateEvent;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomerRankRewardService")
public class CustomerRankRewardServiceImpl implements CustomerRankRewardService {

    @Resource(name = "rcmCustomerRankRewardDao")
    protected CustomerRankRewardDao customerRankRewardDao;

    @Resource(name = "rcmCustomerRankService")
    protected CustomerRankService customerRankService;

    @Resource(name = "rcmRewardService")
    protected RewardService rewardService;

    @Resource(name = "rcmRewardQueueService")
    protected RewardQueueService rewardQueueService;

    @Transactional("rcmTransactionManager")
    @Override
    public void rewardCustomerRank(CustomerRankHistory rankHistory) {
        Customer customer = rankHistory.getCustomer();
        CustomerRank customerRank = rankHistory.getCustomerRank();

        // Ids of rewards already recorded for this customer and rank, used to skip non-repeatable
        // rewards.
        List<Long> rewardHistories = getRewardHistories(customer, customerRank);
        List<RewardQueueContext> contexts = new ArrayList<>();
        String alias = customerRank.getAlias();
        if (CollectionUtils.isNotEmpty(customerRank.getCustomerRankRewardXrefs())) {
            for (CustomerRankRewardXref customerRankRewardXref : customerRank.getCustomerRankRewardXrefs()) {
                // A repeatable link is always rewarded; a non-repeatable one only when its reward
                // id is absent from the earlier histories.
                if (customerRankRewardXref.isRepeatable() || !rewardHistories.contains(customerRankRewardXref.getReward().getId())) {
                    // Rewards start when the rank does; the link can cap the end through
                    // getLimitedAvailableUntil, computed from that same start.
                    LocalDateTime scheduleDate = rankHistory.getAvailableAt();
                    LocalDateTime availableAt = scheduleDate;
                    LocalDateTime availableUntil = customerRankRewardXref.getLimitedAvailableUntil(scheduleDate);
                    // The link's own marketing message wins whenever it is non-null, even if
                    // empty; otherwise the reward's message is used.
                    String marketingMessage = StringUtils.defaultString(customerRankRewardXref.getMarketingMessage(), customerRankRewardXref.getReward().getMarketingMessage());
                    Reward reward = customerRankRewardXref.getReward();
                    // The returned list replaces contexts, so each call builds on the contexts
                    // gathered so far.
                    contexts = RewardQueueContext.createRewardQueueContext(contexts, scheduleDate, alias, reward, availableAt, availableUntil, marketingMessage, customerRankRewardXref.getQuantity());
                }
            }
        }
        if (CollectionUtils.isNotEmpty(contexts)) {
            for (RewardQueueContext context : contexts) {
                rewardQueueService.addQueue(customer, RewardDerivedType.CUSTOMER_RANK, context);
                // Each queued context gets its own reward-history record carrying the reward id
                // and the context as JSON, which later runs read back through getRewardHistories.
                CustomerRankRewardHistory customerRankRewardHistory = customerRankService.createCustomerRankRewardHistory(rankHistory);
                customerRankRewardHistory.setRewardId(context.getRewardId());
                customerRankRewardHistory.setResult(StringUtil.toJson(context));
                rankHistory.getCustomerRankRewardHistories().add(customerRankRewardHistory);
            }
            // One save after the loop persists the new reward-history records with the rank
            // history; it is skipped when nothing was queued.
            customerRankService.save(rankHistory);
        }
        // Raised even when no reward was queued.
        RewardTemplateEvent.customerRankChanged(customer).raise();
    }

    private List<Long> getRewardHistories(Customer customer, CustomerRank customerRank) {
        List<CustomerRankHistory> customerRankHistories = customerRankRewardDao.getCustomerRankHistories(customer, customerRank);
        // The set drops ids that recur across histories; a null reward-history list on a history
        // counts as empty.
        Set<Long> rewards = new HashSet<>();
        if (CollectionUtils.isNotEmpty(customerRankHistories)) {
            for (CustomerRankHistory customerRankHistory : customerRankHistories) {
                for (CustomerRankRewardHistory customerRankRewardHistory : CollectionUtils.emptyIfNull(customerRankHistory.getCustomerRankRewardHistories())) {
                    rewards.add(customerRankRewardHistory.getRewardId());
                }
            }
        }
        return new ArrayList<>(rewards);
    }

}
