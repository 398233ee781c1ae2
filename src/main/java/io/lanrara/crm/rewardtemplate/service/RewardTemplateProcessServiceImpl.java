/*
 * Turns a reward-template event into queued rewards and per-customer history records.
 * processReward lets shouldRewardProcess veto the event. doProcessReward then takes the cached
 * templates for the event's type and alias, filters them with refineRewardTemplates, and builds
 * queue contexts from each remaining template's reward xrefs. The contexts are queued at once
 * unless a review event defers them. Either way, each context is stored as JSON in a result on the
 * customer's template history, and processSuspendedRewards can later queue the unrewarded ones.
 */
package io.lanrara.crm.rewardtemplate.service;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.util.RandomUtil;
import io.lanrara.common.util.StringUtil;
import io.lanrara.core.review.dto.ReviewApproveDTO;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.service.RewardQueueService;
import io.lanrara.crm.reward.service.dto.RewardQueueContext;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplate;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistory;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardResult;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardXref;
import io.lanrara.crm.rewardtemplate.service.dto.RewardTemplateDTO;
import io.lanrara.crm.rewardtemplate.service.exception.RewardTemplateErrorType;
import io.lanrara.crm.rewardtemplate.service.exception.RewardTemplateException;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateRepeatableType;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.rule.MvelHelper;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;

@Service("rcmRewardTemplateProcessService")
public class RewardTemplateProcessServiceImpl implements RewardTemplateProcessService {

    @Resource(name = "rcmRewardTemplateService")
    protected RewardTemplateService rewardTemplateService;

    @Resource(name = "rcmRewardQueueService")
    protected RewardQueueService rewardQueueService;

    /**
     * Pattern passed to RandomUtil.getRandomCode to build the postfix shared by every alias
     * created in one doProcessReward call.
     */
    private static final String RANDOM_STR = "****";

    @Override
    public <Q extends Serializable> void processReward(RewardTemplateEvent<Q> event) {
        if (shouldRewardProcess(event)) {
            doProcessReward(event);
        }
    }

    /**
     * Only REVIEW_SUBMITTED events can be vetoed, by the review status; every other type returns
     * true. For that type the entity must be a ReviewApproveDTO, or the cast fails. Pre-added
     * suspended results are removed before the decision, so they go even when the status stops the
     * reward.
     */
    private <Q extends Serializable> boolean shouldRewardProcess(RewardTemplateEvent<Q> event) {
        boolean reward = true;
        if (EnumTypeUtil.equals(event.getRewardTemplateType(), RewardTemplateType.REVIEW_SUBMITTED)) {
            ReviewApproveDTO dto = (ReviewApproveDTO) event.getEntity();
            reward = dto.getReviewStatusType().isProcessReward();
            if (dto.isRemovePreAddedRewardQueue()) {
                rewardTemplateService.removeSuspendedRewardResults(RewardTemplateType.REVIEW_SUBMITTED, dto.getReviewId());
            }
        }
        return reward;
    }

    protected <Q extends Serializable> void doProcessReward(RewardTemplateEvent<Q> event) {
        // Templates come from RewardTemplateEventHolder's cache rather than the service; if none
        // survive filtering, nothing is queued or recorded.
        List<RewardTemplateDTO> templates = RewardTemplateEventHolder.getCachedRewardTemplateRegisterType(event.getRewardTemplateType(), event.getAlias());
        templates = refineRewardTemplates(event, templates);
        if (CollectionUtils.isNotEmpty(templates)) {
            Customer customer = event.getCustomer();
            List<RewardQueueContext> contexts = new ArrayList<>();
            // One timestamp for the whole event, so every context gets the same schedule date,
            // start of day and availability limit.
            LocalDateTime scheduleDate = LocalDateTime.now();
            boolean rewardImmediately = isRewardImmediately(event);
            // One postfix per call: each template's contexts get the alias templateAlias-postfix,
            // which groups them by template below and is stripped again at the last hyphen.
            String aliasPostfix = RandomUtil.getRandomCode(RANDOM_STR, StringUtils.EMPTY);
            for (RewardTemplateDTO dto : templates) {
                Long templateId = dto.getRewardTemplateId();
                // The entity is reloaded by id because the reward xrefs are not part of the DTO.
                RewardTemplate rewardTemplate = rewardTemplateService.findRewardTemplateById(templateId);
                String alias = rewardTemplate.getAlias() + "-" + aliasPostfix;

                for (RewardTemplateRewardXref xref : rewardTemplate.getRewardTemplateRewardXrefs()) {
                    Reward reward = xref.getReward();
                    LocalDateTime availableAt = LocalDateTimeUtil.getStartOfDay(scheduleDate);
                    LocalDateTime availableUntil = reward.getLimitedAvailableUntil(scheduleDate);
                    // defaultString falls back to the template's message only when the reward's
                    // message is null; an empty reward message is kept.
                    String marketingMessage = StringUtils.defaultString(reward.getMarketingMessage(), xref.getRewardTemplate().getMarketingMessage());
                    // The accumulating list is passed in and the returned list replaces it, so
                    // keep the reassignment.
                    contexts = RewardQueueContext.createRewardQueueContext(contexts, scheduleDate, alias, reward, availableAt, availableUntil, marketingMessage, xref.getQuantity());
                }
            }

            if (CollectionUtils.isNotEmpty(contexts)) {
                Map<String, List<RewardQueueContext>> contextMap = new HashMap<>();
                for (RewardQueueContext context : contexts) {
                    // When deferred, the context is not queued here, but it is still grouped and
                    // stored below with rewarded set to false.
                    if (rewardImmediately) {
                        rewardQueueService.addQueue(customer, RewardDerivedType.REWARD_TEMPLATE, context);
                    }
                    String alias = context.getRewardSourceAlias();
                    // Grouping by source alias means one history save per template.
                    contextMap = refineRewardQueueContextMap(contextMap, context, alias);
                }
                if (MapUtils.isNotEmpty(contextMap)) {
                    // Both stay null except for REVIEW_SUBMITTED, where they are the order item id
                    // and the review id written to every result.
                    Long targetIdentifier = getTargetIdentifier(event);
                    Long derivedSourceId = getDerivedSourceId(event);
                    for (Map.Entry<String, List<RewardQueueContext>> entry : contextMap.entrySet()) {
                        String alias = entry.getKey();
                        List<RewardQueueContext> list = entry.getValue();
                        // Lookup uses the source alias without its random postfix; if no template
                        // matches that alias, its contexts get no history or results saved.
                        RewardTemplate rewardTemplate = rewardTemplateService.findRewardTemplateByAlias(StringUtils.substringBeforeLast(alias, "-"));
                        if (rewardTemplate != null) {
                            // An existing history for this template and customer is reused and
                            // gains more results. A new one needs the customer set here, because
                            // createRewardTemplateHistory links only the template.
                            RewardTemplateHistory rewardTemplateHistory = rewardTemplateService.findRewardTemplateHistory(rewardTemplate, customer);
                            if (rewardTemplateHistory == null) {
                                rewardTemplateHistory = rewardTemplateService.createRewardTemplateHistory(rewardTemplate);
                                rewardTemplateHistory.setCustomer(customer);
                            }
                            for (RewardQueueContext context : list) {
                                // The result is linked to the history but not added to its list,
                                // so the add below is what makes it part of the save.
                                RewardTemplateRewardResult result = rewardTemplateService.createRewardTemplateRewardResult(rewardTemplateHistory);
                                result.setRewardId(context.getRewardId());
                                // processSuspendedRewards parses this JSON back into a
                                // RewardQueueContext.
                                result.setResult(StringUtil.toJson(context));
                                result.setRewarded(rewardImmediately);
                                result.setTargetIdentifier(targetIdentifier);
                                result.setDerivedSourceId(derivedSourceId);
                                result.setQuantity(context.getQuantity());
                                rewardTemplateHistory.getRewardTemplateRewardResults().add(result);
                            }
                            rewardTemplateService.save(rewardTemplateHistory);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues deferred rewards for one source, such as a review id under REVIEW_SUBMITTED; a
     * missing argument throws its own error type. For each unrewarded result, the stored JSON
     * becomes the context and is queued for the history's customer. The result is then flagged
     * rewarded and saved on its own.
     */
    @Override
    public void processSuspendedRewards(RewardTemplateType rewardTemplateType, Long sourceId) throws RewardTemplateException {
        if (rewardTemplateType == null) {
            throw new RewardTemplateException(RewardTemplateErrorType.NO_REWARD_TEMPLATE_TYPE);
        }
        if (sourceId == null) {
            throw new RewardTemplateException(RewardTemplateErrorType.NO_SOURCE_ID);
        }
        List<RewardTemplateRewardResult> results = rewardTemplateService.getRewardTemplateRewardResults(rewardTemplateType, sourceId, false);
        if (CollectionUtils.isNotEmpty(results)) {
            for (RewardTemplateRewardResult result : results) {
                RewardQueueContext context = StringUtil.fromJson(result.getResult(), RewardQueueContext.class);
                Customer customer = result.getRewardTemplateHistory().getCustomer();
                rewardQueueService.addQueue(customer, RewardDerivedType.REWARD_TEMPLATE, context);
                result.setRewarded(true);
                rewardTemplateService.save(result);
            }
        }
    }

    /**
     * Only review events have a target, the order item id; any other type gives null, as does
     * getDerivedSourceId, which returns the review id.
     */
    private <Q extends Serializable> Long getTargetIdentifier(RewardTemplateEvent<Q> event) {
        Long targetIdentifier = null;
        if (event.getRewardTemplateType().equals(RewardTemplateType.REVIEW_SUBMITTED)) {
            targetIdentifier = ((ReviewApproveDTO)event.getEntity()).getOrderItemId();
        }
        return targetIdentifier;
    }

    private <Q extends Serializable> Long getDerivedSourceId(RewardTemplateEvent<Q> event) {
        Long sourceId = null;
        if (event.getRewardTemplateType().equals(RewardTemplateType.REVIEW_SUBMITTED)) {
            sourceId = ((ReviewApproveDTO)event.getEntity()).getReviewId();
        }
        return sourceId;
    }

    /**
     * True for every type except REVIEW_SUBMITTED, where the review DTO's flag decides; false
     * defers queuing to processSuspendedRewards.
     */
    private <Q extends Serializable> boolean isRewardImmediately(RewardTemplateEvent<Q> event) {
        return !event.getRewardTemplateType().equals(RewardTemplateType.REVIEW_SUBMITTED) ? true : ((ReviewApproveDTO)event.getEntity()).isRewardImmediately();
    }

    /**
     * Appends the context to the list under alias, creating the list on first use, and returns the
     * same map. Example: aliases A-x, A-x, B-x give {A-x: [c1, c2], B-x: [c3]}.
     */
    private Map<String, List<RewardQueueContext>> refineRewardQueueContextMap(Map<String, List<RewardQueueContext>> contextMap, RewardQueueContext context, String alias) {
        List<RewardQueueContext> list = new ArrayList<>();
        if (contextMap.containsKey(alias)) {
            list = contextMap.get(alias);
        }
        list.add(context);
        contextMap.put(alias, list);
        return contextMap;
    }

    /**
     * Counts results per reward id across all of the customer's histories for the template,
     * passing no page size or last id. Example: results for rewards 5, 5 and 7 give {5=2, 7=1}. A
     * null customer makes the service return null, which yields an empty map.
     */
    protected Map<Long, Integer> getRewardHistories(Customer customer, RewardTemplate rewardTemplate) {
        List<RewardTemplateHistory> histories =  rewardTemplateService.getRewardTemplateHistories(customer, rewardTemplate, null, null);
        Map<Long, Integer> rewards = new HashMap<>();
        if (CollectionUtils.isNotEmpty(histories)) {
            for (RewardTemplateHistory history : histories) {
                for (RewardTemplateRewardResult result : history.getRewardTemplateRewardResults()) {
                    if (rewards.containsKey(result.getRewardId())) {
                        rewards.put(result.getRewardId(), rewards.get(result.getRewardId()) + 1);
                    } else {
                        rewards.put(result.getRewardId(), 1);
                    }
                }
            }
        }
        return rewards;
    }

    /**
     * Keeps templates that are available now, not yet rewarded in the current repeat period, and
     * pass every rule. For any repeat type other than ALWAYS, a previous period start of
     * LocalDateTime.MIN becomes null, so the count has no time bound. Any count above zero drops
     * the template.
     */
    private <Q extends Serializable> List<RewardTemplateDTO> refineRewardTemplates(RewardTemplateEvent<Q> event, List<RewardTemplateDTO> templates) {
        List<RewardTemplateDTO> list = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(templates)) {
            for (RewardTemplateDTO template : templates) {
                if (template.isAvailableNow()) {
                    if (!template.getRewardTemplateRepeatableType().equals(RewardTemplateRepeatableType.ALWAYS)) {
                        LocalDateTime period = RewardTemplate.getPreviousPeriodicStartedAt(
                            template.getRewardTemplateRepeatableType(), template.getRepeatTimePeriodType(), template.getRepeatDifference());
                        if (period.isEqual(LocalDateTime.MIN)) {
                            period = null;
                        }
                        Integer count = rewardTemplateService.getCountRewardTemplateHistories(event.getCustomer().getId(), template.getRewardTemplateId(), period);
                        if (count > 0) {
                            continue;
                        }
                    }

                    // Rules are ANDed: the first false one stops evaluation and drops the
                    // template, and a template with no rules passes.
                    List<String> ruleExpressions = template.getRuleExpressions();
                    boolean available = true;
                    if (CollectionUtils.isNotEmpty(ruleExpressions)) {
                        Map<String, Object> mvelParameters = event.getMvelParameters();
                        for (String rule : ruleExpressions) {
                            boolean qualified = MvelHelper.evaluateRule(rule, mvelParameters);
                            if (!qualified) {
                                available = false;
                                break;
                            }
                        }
                    }
                    if (available) {
                        list.add(template);
                    }
                }
            }
        }

        return list;
    }

}
