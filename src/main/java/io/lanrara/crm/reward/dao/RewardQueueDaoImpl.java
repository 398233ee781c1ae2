/*
 * Stores reward queue entries, and reads and marks them by id lists through named queries, plus a
 * query for due entries not rewarded yet.
 */
package io.lanrara.crm.reward.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.crm.reward.domain.RewardQueue;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.TypedQuery;

import org.springframework.stereotype.Repository;

@Repository("rcmRewardQueueDao")
public class RewardQueueDaoImpl implements RewardQueueDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public RewardQueue create() {
        return em.create(RewardQueue.class);
    }

    @Override
    public RewardQueue save(RewardQueue queue, boolean flush) {
        return em.save(queue, flush);
    }

    @Override
    public List<RewardQueue> getTargetRewardQueues(List<Long> queueIds) {
        return em.createNamedQuery("RCM_READ_REWARD_QUEUES_BY_ID", RewardQueue.class).setParameter("QUEUE_IDS", queueIds).getResultList();
    }

    @Override
    public void setRewarded(List<Long> queueIds) {
        // As a JPA bulk update it writes rows directly, so queue entities already loaded in the
        // same persistence context keep their old rewarded value.
        em.createNamedQuery("RCM_REWARD_QUEUE_SET_REWARDED").setParameter("QUEUE_IDS", queueIds).executeUpdate();
    }

    @Override
    public List<Long> getTargetRewardQueueIds(Integer maxCount) {
        TypedQuery<Long> query = em.createQuery("select q.id from RewardQueueImpl q where q.rewarded = false and q.scheduleDate <= :now order by q.id", Long.class)
                .setParameter("now", LocalDateTime.now());
        // A null maxCount leaves the result unlimited; maxCount 50 returns the 50 lowest due ids.
        if (maxCount != null) {
            query.setMaxResults(maxCount);
        }
        return query.getResultList();
    }
}
