/*
 * Creates, stores and counts reward grant records through the platform entity manager; the count
 * filters on reward, success, customer and start time so it can back a reward's limits.
 */
package io.lanrara.crm.reward.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardHistory;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.Customer;
import org.hibernate.Hibernate;
import org.springframework.stereotype.Repository;

@Repository("rcmRewardHistoryDao")
public class RewardHistoryDaoImpl implements RewardHistoryDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public RewardHistory create() {
        return em.create(RewardHistory.class);
    }

    @Override
    public void persist(RewardHistory rewardHistory) {
        em.persist(rewardHistory);
        // The total limit counts the reward's histories, so a loaded list takes the new one too.
        List<RewardHistory> histories = rewardHistory.getReward().getRewardHistories();
        // Checking initialization first avoids loading the whole list just to append one entry.
        if (Hibernate.isInitialized(histories)) {
            histories.add(rewardHistory);
        }
    }

    @Override
    public Long getRewardCount(Reward reward, Customer customer, LocalDateTime since, boolean byDay) {
        // A null customer or since makes its clause true, and byDay replaces since with the start
        // of today on the system clock, ignoring any since passed; a per-customer daily count
        // passes the customer, null and true.
        return em.createQuery("select count(h) from RewardHistoryImpl h where h.reward.id = :rewardId and h.succeed = true "
                        + "and (:customerId is null or h.customerId = :customerId) and (:since is null or h.created.createdAt >= :since)", Long.class)
                .setParameter("rewardId", reward.getId()).setParameter("customerId", customer == null ? null : customer.getId())
                .setParameter("since", byDay ? LocalDate.now().atStartOfDay() : since).getSingleResult();
    }
}
