/*
 * Declares data access for reward templates, the per-customer history of template use, and the
 * reward results recorded for a template type and target. Lookups work by id, alias, type or
 * customer. Two create methods return a history object and a result object, and two save overloads
 * take those same types.
 */
package io.lanrara.crm.rewardtemplate.dao;

import io.lanrara.crm.rewardtemplate.domain.RewardTemplate;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistory;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardResult;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.time.LocalDateTime;
import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

public interface RewardTemplateDao {

    String getLatestVersion(Long rewardTemplateId);

    List<RewardTemplate> getRegisteredRewardTemplates(RewardTemplateType rewardTemplateType, String alias);

	RewardTemplate findRewardTemplateById(Long rewardTemplateId);

	List<RewardTemplateHistory> getRewardTemplateHistories(Customer customer, RewardTemplate rewardTemplate, Integer limit, Long lastHistoryId);

	RewardTemplate findRewardTemplateByAlias(String rewardTemplateAlias);

	RewardTemplateHistory findRewardTemplateHistory(RewardTemplate rewardTemplate, Customer customer);

	RewardTemplateHistory createRewardTemplateHistory();

	RewardTemplateRewardResult createRewardTemplateRewardResult();

	RewardTemplateHistory save(RewardTemplateHistory rewardTemplateHistory);

	List<RewardTemplateRewardResult> getRewardTemplateRewardResults(RewardTemplateType rewardTemplateType,
																	Long targetIdentifier,
																	Boolean rewarded);

	RewardTemplateRewardResult save(RewardTemplateRewardResult rewardTemplateRewardResult);

	/**
	 * Takes plain ids, unlike the entity-based history lookups above, and returns a count rather
	 * than a list.
	 */
	Integer getCountRewardTemplateHistories(Long rewardTemplateId, Long customerId, LocalDateTime availableFrom);

	/**
	 * Deletes the suspended results of the type that the source (such as a review) raised.
	 */
	void removeSuspendedRewardResults(RewardTemplateType rewardTemplateType, Long derivedSourceId);

	List<Long> getMappedRewardsOnRewardTemplate(Long rewardTemplateId);
}
