/*
 * Implements all three steps of granting a queued reward, before, during and after the grant. Each
 * step returns NOT_HANDLED and does not touch the queue entry or the result holder.
 */
package io.lanrara.crm.reward.service.extension;

import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

/**
 * Handles nothing; a handler overrides the steps it takes part in.
 */
public abstract class AbstractRewardQueueServiceExtensionHandler implements RewardQueueServiceExtensionHandler {

    @Override
    public ExtensionResultStatusType preProcessReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    /**
     * A subclass that overrides only this grant step still inherits the NOT_HANDLED pre- and
     * post-steps.
     */
    @Override
    public ExtensionResultStatusType processReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    @Override
    public ExtensionResultStatusType postProcessReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }
}
