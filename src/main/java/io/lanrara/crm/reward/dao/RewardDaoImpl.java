/*
 * Reads rewards through the platform entity manager: one by id, or all of one type whose
 * availability window covers the current time.
 */
package io.lanrara.crm.reward.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardImpl;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository("rcmRewardDao")
public class RewardDaoImpl implements RewardDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public Reward findRewardById(Long id) {
        return em.find(RewardImpl.class, id);
    }

    @Override
    public List<Reward> getAvailableRewardByRewardType(RewardType rewardType) {
        // A null bound leaves that side open and both bounds are inclusive; the type is matched as
        // the string EnumTypeUtil.getType produces, as RewardImpl stores it, and now is taken at
        // each call.
        return em.createQuery("select r from RewardImpl r where r.rewardType = :rewardType "
                        + "and (r.availableAt is null or r.availableAt <= :now) and (r.availableUntil is null or r.availableUntil >= :now) order by r.id", Reward.class)
                .setParameter("rewardType", EnumTypeUtil.getType(rewardType)).setParameter("now", LocalDateTime.now()).getResultList();
    }
}
