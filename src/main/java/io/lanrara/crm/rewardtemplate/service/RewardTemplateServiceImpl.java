/*
 * Implements RewardTemplateService by delegating to RewardTemplateDao and turning template
 * entities into RewardTemplateDTOs. Each DTO carries the template's latest version code and its
 * non-empty rule expressions, so a list costs one version lookup per template. The create methods
 * only build and link objects and leave saving to the caller. Only the two save methods, the
 * result lookup and the removal run in transactions on the rcm transaction manager.
 */
package io.lanrara.crm.rewardtemplate.service;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.crm.rewardtemplate.dao.RewardTemplateDao;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplate;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistory;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardResult;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRuleXref;
import io.lanrara.crm.rewardtemplate.service.dto.RewardTemplateDTO;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateRegisterType;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmRewardTemplateService")
public class RewardTemplateServiceImpl implements RewardTemplateService {

    @Resource(name = "rcmRewardTemplateDao")
    protected RewardTemplateDao rewardTemplateDao;

    @Override
    public String getLatestVersion() {
        // null asks for a version not tied to one template; getRewardTemplateDTO passes a template
        // id instead.
        return rewardTemplateDao.getLatestVersion(null);
    }

    @Override
    public List<RewardTemplateDTO> getRegisteredRewardTemplates(RewardTemplateType rewardTemplateType, String alias) {
        // Alias narrows the lookup only for CUSTOM templates; for any other type it is dropped, so
        // (REVIEW_SUBMITTED, "x") queries (REVIEW_SUBMITTED, null) and returns every registered
        // template of that type.
        if (!EnumTypeUtil.equals(rewardTemplateType, RewardTemplateType.CUSTOM)) {
            alias = null;
        }
        List<RewardTemplateDTO> list = new ArrayList<>();
        List<RewardTemplate> rewardTemplates = rewardTemplateDao.getRegisteredRewardTemplates(rewardTemplateType, alias);
        // A null or empty DAO result gives an empty list, not null.
        if (CollectionUtils.isEmpty(rewardTemplates)) {
            return list;
        }
        for (RewardTemplate template : rewardTemplates) {
            RewardTemplateDTO dto = getRewardTemplateDTO(template);
            list.add(dto);
        }
        return list;
    }

    @Override
    public Map<RewardTemplateRegisterType, List<RewardTemplateDTO>> getAllRegisteredRewardTemplates() {
        Map<RewardTemplateRegisterType, List<RewardTemplateDTO>> map = new HashMap<>();
        List<RewardTemplate> rewardTemplates = rewardTemplateDao.getRegisteredRewardTemplates(null, null);
        if (CollectionUtils.isEmpty(rewardTemplates)) {
            return map;
        }
        for (RewardTemplate template : rewardTemplates) {
            RewardTemplateRegisterType type = new RewardTemplateRegisterType(template.getRewardTemplateType(), template.getAlias());
            RewardTemplateDTO dto = getRewardTemplateDTO(template);
            List<RewardTemplateDTO> list = new ArrayList<>();
            // An existing list is changed in place, so the put below only matters for a new key.
            if (map.containsKey(type)) {
                list = map.get(type);
                if (!list.contains(dto)) {
                    list.add(dto);
                }
            } else {
                list.add(dto);
            }
            map.put(type, list);
        }
        return map;
    }

    @Override
    public RewardTemplate findRewardTemplateById(Long templateId) {
        return rewardTemplateDao.findRewardTemplateById(templateId);
    }


    @Override
    public List<RewardTemplateHistory> getRewardTemplateHistories(Customer customer, RewardTemplate rewardTemplate, Integer pageSize, Long lastId) {
        // Returns null, not an empty list, for a null customer; getRewardHistories in the process
        // service treats that as no history.
        if (customer == null) {
            return null;
        }
        return rewardTemplateDao.getRewardTemplateHistories(customer, rewardTemplate, pageSize, lastId);
    }

    @Override
    public RewardTemplate findRewardTemplateByAlias(String alias) {
        return rewardTemplateDao.findRewardTemplateByAlias(alias);
    }

    @Override
    public RewardTemplateHistory findRewardTemplateHistory(RewardTemplate rewardTemplate, Customer customer) {
        return rewardTemplateDao.findRewardTemplateHistory(rewardTemplate, customer);
    }

    @Override
    public RewardTemplateHistory createRewardTemplateHistory(RewardTemplate rewardTemplate) {
        RewardTemplateHistory history = rewardTemplateDao.createRewardTemplateHistory();
        history.setRewardTemplate(rewardTemplate);
        return history;
    }

    @Override
    public RewardTemplateRewardResult createRewardTemplateRewardResult(RewardTemplateHistory rewardTemplateHistory) {
        RewardTemplateRewardResult result = rewardTemplateDao.createRewardTemplateRewardResult();
        result.setRewardTemplateHistory(rewardTemplateHistory);
        return result;
    }

    @Override
    @Transactional("rcmTransactionManager")
    public RewardTemplateHistory save(RewardTemplateHistory rewardTemplateHistory) {
        return rewardTemplateDao.save(rewardTemplateHistory);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public List<RewardTemplateRewardResult> getRewardTemplateRewardResults(RewardTemplateType rewardTemplateType, Long sourceId, Boolean rewarded) {
        return rewardTemplateDao.getRewardTemplateRewardResults(rewardTemplateType, sourceId, rewarded == null ? false : rewarded.booleanValue());
    }

    @Override
    @Transactional("rcmTransactionManager")
    public RewardTemplateRewardResult save(RewardTemplateRewardResult result) {
        return rewardTemplateDao.save(result);
    }

    @Override
    public Integer getCountRewardTemplateHistories(Customer customer) {
        return getCountRewardTemplateHistories(customer.getId(), null, null);
    }

    @Override
    public Integer getCountRewardTemplateHistories(Long customerId, Long rewardTemplateId, LocalDateTime previousPeriodStartedAt) {
        return rewardTemplateDao.getCountRewardTemplateHistories(rewardTemplateId, customerId, previousPeriodStartedAt);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void removeSuspendedRewardResults(RewardTemplateType rewardTemplateType, Long derivedSourceId) {
        rewardTemplateDao.removeSuspendedRewardResults(rewardTemplateType, derivedSourceId);
    }

    @Override
    public List<Long> getMappedRewardsOnRewardTemplate(Long rewardTemplateId) {
        return rewardTemplateDao.getMappedRewardsOnRewardTemplate(rewardTemplateId);
    }

    /**
     * Makes one DAO version lookup per call. The DTO keeps scheduling, repeat and rule data but
     * not the reward xrefs, so the process service reloads the template by id.
     */
    protected RewardTemplateDTO getRewardTemplateDTO(RewardTemplate template) {
        String versionCode = rewardTemplateDao.getLatestVersion(template.getId());
        List<String> ruleExpressions = getRewardTemplateRuleExpressions(template);
        return new RewardTemplateDTO(versionCode, template.getId(),
                template.getAvailableAt(), template.getAvailableUntil(),
                template.getRewardTemplateRepeatableType(),
                template.getRepeatTimePeriodType(), template.getRepeatDifference(),
                ruleExpressions);
    }

    /**
     * Collects each rule xref's match rule and skips null or empty ones; map keys are ignored, and
     * the order follows the map's iteration order.
     */
    protected List<String> getRewardTemplateRuleExpressions(RewardTemplate template) {
        List<String> ruleExpressions = new ArrayList<>();
        Map<String, RewardTemplateRuleXref> xrefs = template.getRewardTemplateRuleXrefs();
        if (MapUtils.isNotEmpty(xrefs)) {
            for (Map.Entry<String, RewardTemplateRuleXref> entry : xrefs.entrySet()) {
                RewardTemplateRuleXref xref = entry.getValue();
                String rule = xref.getMatchRule();
                if (StringUtils.isNotEmpty(rule)) {
                    ruleExpressions.add(rule);
                }
            }
        }
        return ruleExpressions;
    }
}
