/*
 * Reads and writes reward templates, their per-customer histories and their reward results through
 * the platform entity manager, using JPQL. Optional filters use the form ':p is null or field =
 * :p', so one query serves both narrowed and unnarrowed calls. Enum-like filters are bound as
 * their stored string codes through EnumTypeUtil, to match the string columns.
 * findRewardTemplateHistory reuses the paged history query. removeSuspendedRewardResults detaches
 * each result from its history before removing it.
 */
package io.lanrara.crm.rewardtemplate.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplate;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistory;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateImpl;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardResult;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.TypedQuery;

import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Repository;

@Repository("rcmRewardTemplateDao")
public class RewardTemplateDaoImpl implements RewardTemplateDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    /** Of all templates: their count, highest id and updates; of one template: its updates. */
    @Override
    public String getLatestVersion(Long rewardTemplateId) {
        // With a null id the code covers every template. Adding one raises the count and maybe the
        // max id, deleting one lowers the count, and an edit raises the version sum. For example,
        // ids 4, 7 and 9 with versions 0, 2 and 1 give 3:9:3. Editing one gives 3:9:4, and
        // deleting id 4 gives 2:9:3.
        if (rewardTemplateId == null) {
            Object[] version = (Object[]) em.createQuery("select count(t), max(t.id), sum(t.version) from RewardTemplateImpl t").getSingleResult();
            // With no templates, max and sum are null, and string concatenation writes them as
            // null, giving 0:null:null.
            return version[0] + ":" + version[1] + ":" + version[2];
        }
        RewardTemplateImpl template = em.find(RewardTemplateImpl.class, rewardTemplateId);
        // An unknown id gives null rather than a version string.
        return template == null ? null : String.valueOf(template.getVersion());
    }

    /** A null type or alias does not narrow the list; the rules come with the templates, for callers outside a transaction. */
    @Override
    public List<RewardTemplate> getRegisteredRewardTemplates(RewardTemplateType rewardTemplateType, String alias) {
        // The fetch join returns one row per rule, so distinct is needed. Without it, a template
        // with three rules would appear three times.
        return em.createQuery("select distinct t from RewardTemplateImpl t left join fetch t.rewardTemplateRuleXrefs "
                        + "where (:type is null or t.rewardTemplateType = :type) "
                        + "and (:alias is null or t.alias = :alias) order by t.id", RewardTemplate.class)
                .setParameter("type", EnumTypeUtil.getType(rewardTemplateType)).setParameter("alias", alias).getResultList();
    }

    @Override
    public RewardTemplate findRewardTemplateById(Long rewardTemplateId) {
        return em.find(RewardTemplateImpl.class, rewardTemplateId);
    }

    /** Newest first; a null template, limit or last id does not narrow the list. */
    @Override
    public List<RewardTemplateHistory> getRewardTemplateHistories(Customer customer, RewardTemplate rewardTemplate, Integer limit, Long lastHistoryId) {
        // The customer must be non-null, since its id is read. Paging is keyset: pass the smallest
        // id of the last page as lastHistoryId. For example, after ids 50 to 41, passing 41
        // returns 40 and below.
        TypedQuery<RewardTemplateHistory> query = em.createQuery("select h from RewardTemplateHistoryImpl h where h.customer.id = :customerId "
                        + "and (:templateId is null or h.rewardTemplate.id = :templateId) and (:lastId is null or h.id < :lastId) order by h.id desc",
                        RewardTemplateHistory.class)
                .setParameter("customerId", customer.getId()).setParameter("templateId", rewardTemplate == null ? null : rewardTemplate.getId())
                .setParameter("lastId", lastHistoryId);
        // Without a limit, every matching history is returned.
        if (limit != null) {
            query.setMaxResults(limit);
        }
        return query.getResultList();
    }

    @Override
    public RewardTemplate findRewardTemplateByAlias(String rewardTemplateAlias) {
        // The alias column is declared unique, so this list holds at most one template.
        return CollectionUtil.getElement(em.createQuery("select t from RewardTemplateImpl t where t.alias = :alias", RewardTemplate.class)
                .setParameter("alias", rewardTemplateAlias).getResultList());
    }

    @Override
    public RewardTemplateHistory findRewardTemplateHistory(RewardTemplate rewardTemplate, Customer customer) {
        // Ordering by id descending with a limit of one yields the customer's newest history for
        // the template. With a null template, it is the newest history for any template.
        return CollectionUtil.getElement(getRewardTemplateHistories(customer, rewardTemplate, 1, null));
    }

    @Override
    public RewardTemplateHistory createRewardTemplateHistory() {
        return em.create(RewardTemplateHistory.class);
    }

    @Override
    public RewardTemplateRewardResult createRewardTemplateRewardResult() {
        return em.create(RewardTemplateRewardResult.class);
    }

    @Override
    public RewardTemplateHistory save(RewardTemplateHistory rewardTemplateHistory) {
        return em.save(rewardTemplateHistory, false);
    }

    /** The results of the type that wait for the target (such as an order item), rewarded or not. */
    @Override
    public List<RewardTemplateRewardResult> getRewardTemplateRewardResults(RewardTemplateType rewardTemplateType, Long targetIdentifier,
                                                                           Boolean rewarded) {
        // All three filters are required here. A null rewarded or target is compared with =, which
        // matches no row.
        return em.createQuery("select r from RewardTemplateRewardResultImpl r where r.rewardTemplateHistory.rewardTemplate.rewardTemplateType = :type "
                        + "and r.targetIdentifier = :targetIdentifier and r.rewarded = :rewarded order by r.id", RewardTemplateRewardResult.class)
                .setParameter("type", EnumTypeUtil.getType(rewardTemplateType)).setParameter("targetIdentifier", targetIdentifier)
                .setParameter("rewarded", rewarded).getResultList();
    }

    @Override
    public RewardTemplateRewardResult save(RewardTemplateRewardResult rewardTemplateRewardResult) {
        return em.save(rewardTemplateRewardResult, false);
    }

    /** The histories with a result since availableFrom; a null template or date does not narrow them. */
    @Override
    public Integer getCountRewardTemplateHistories(Long rewardTemplateId, Long customerId, LocalDateTime availableFrom) {
        // count(distinct h) counts a history once even when several of its results fall after the
        // date. For example, three such results count as 1. The inner join leaves out histories
        // with no result.
        return em.createQuery("select count(distinct h) from RewardTemplateHistoryImpl h join h.rewardTemplateRewardResults r "
                        + "where h.customer.id = :customerId and (:templateId is null or h.rewardTemplate.id = :templateId) "
                        + "and (:availableFrom is null or r.created.createdAt >= :availableFrom)", Long.class)
                .setParameter("customerId", customerId).setParameter("templateId", rewardTemplateId)
                .setParameter("availableFrom", availableFrom).getSingleResult().intValue();
    }

    /** Removes the results of the type raised by the source (such as a review) that are not rewarded yet. */
    @Override
    public void removeSuspendedRewardResults(RewardTemplateType rewardTemplateType, Long derivedSourceId) {
        // Only results not yet rewarded are removed. Rewarded results from the same source stay.
        List<RewardTemplateRewardResult> results = em.createQuery("select r from RewardTemplateRewardResultImpl r "
                        + "where r.rewardTemplateHistory.rewardTemplate.rewardTemplateType = :type and r.derivedSourceId = :derivedSourceId "
                        + "and r.rewarded = false", RewardTemplateRewardResult.class)
                .setParameter("type", EnumTypeUtil.getType(rewardTemplateType)).setParameter("derivedSourceId", derivedSourceId).getResultList();
        for (RewardTemplateRewardResult result : results) {
            // Drops the result from its history's list before removing it. That list cascades all
            // operations with orphan removal, so this keeps the loaded history from still holding
            // a removed entity.
            result.getRewardTemplateHistory().getRewardTemplateRewardResults().remove(result);
            em.remove(result);
        }
    }

    @Override
    public List<Long> getMappedRewardsOnRewardTemplate(Long rewardTemplateId) {
        // Returns only reward ids, in link id order. A reward linked twice to one template appears
        // twice.
        return em.createQuery("select x.reward.id from RewardTemplateRewardXrefImpl x where x.rewardTemplate.id = :templateId order by x.id", Long.class)
                .setParameter("templateId", rewardTemplateId).getResultList();
    }
}
