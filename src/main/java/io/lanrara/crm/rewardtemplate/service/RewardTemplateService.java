/*
 * Declares the reward-template data operations: template lookups and registration lists,
 * per-customer histories and reward results, counts used for repeat limits, and removal of
 * suspended results. RewardTemplateProcessServiceImpl drives the history and result methods, and
 * RewardTemplateServiceImpl backs all of them with a DAO.
 */
package io.lanrara.crm.rewardtemplate.service;

import io.lanrara.crm.rewardtemplate.domain.RewardTemplate;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistory;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardResult;
import io.lanrara.crm.rewardtemplate.service.dto.RewardTemplateDTO;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateRegisterType;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.dalnovan.profile.core.domain.Customer;

public interface RewardTemplateService {
    String getLatestVersion();
    List<RewardTemplateDTO> getRegisteredRewardTemplates(RewardTemplateType rewardTemplateType, String alias);
    Map<RewardTemplateRegisterType, List<RewardTemplateDTO>> getAllRegisteredRewardTemplates();
    RewardTemplate findRewardTemplateById(Long templateId);
    List<RewardTemplateHistory> getRewardTemplateHistories(Customer customer, RewardTemplate rewardTemplate, Integer pageSize, Long lastId);
    RewardTemplate findRewardTemplateByAlias(String alias);
    /**
     * The process service treats a null return as no history yet and creates one.
     */
    RewardTemplateHistory findRewardTemplateHistory(RewardTemplate rewardTemplate, Customer customer);
    RewardTemplateHistory createRewardTemplateHistory(RewardTemplate rewardTemplate);
    RewardTemplateRewardResult createRewardTemplateRewardResult(RewardTemplateHistory rewardTemplateHistory);
    RewardTemplateHistory save(RewardTemplateHistory rewardTemplateHistory);
    /**
     * rewarded selects results by their rewarded flag; the implementation turns null into false.
     */
    List<RewardTemplateRewardResult> getRewardTemplateRewardResults(RewardTemplateType rewardTemplateType, Long sourceId, Boolean rewarded);
    RewardTemplateRewardResult save(RewardTemplateRewardResult result);
    Integer getCountRewardTemplateHistories(Customer customer);
    /**
     * A null period start counts histories with no time bound; the process service skips a
     * template when the count is above zero.
     */
    Integer getCountRewardTemplateHistories(Long customerId, Long rewardTemplateId, LocalDateTime previousPeriodStartedAt);
    void removeSuspendedRewardResults(RewardTemplateType rewardTemplateType, Long sourceId);
    List<Long> getMappedRewardsOnRewardTemplate(Long rewardTemplateId);
}
