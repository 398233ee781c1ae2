package io.lanrara.crm.reward.service.extension;

import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

/**
 * Grants a queued reward. A handler puts the result, or the throwable it caught, on the holder.
 */
public interface RewardQueueServiceExtensionHandler extends ExtensionHandler {

    /**
     * Each step reports through its status whether this handler acted on the queue entry; a
     * handler that did not act returns NOT_HANDLED, as the abstract base does.
     */
    ExtensionResultStatusType preProcessReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh);

    ExtensionResultStatusType processReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh);

    ExtensionResultStatusType postProcessReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh);
}
