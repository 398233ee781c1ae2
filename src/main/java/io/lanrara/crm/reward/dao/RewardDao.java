package io.lanrara.crm.reward.dao;

import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.service.type.RewardType;

import java.util.List;

public interface RewardDao {

    /**
     * Looks up by id, with no filter on type or availability window.
     */
    Reward findRewardById(Long id);

    /** The rewards of the type that are available now. */
    List<Reward> getAvailableRewardByRewardType(RewardType rewardType);
}
