/*
 * Registers a named Spring bean that manages reward queue handlers. It passes the handler
 * interface to the base manager, which works with handlers of that type.
 */
package io.lanrara.crm.reward.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Component;

@Component("rcmRewardQueueServiceExtensionManager")
public class RewardQueueServiceExtensionManager extends ExtensionManager<RewardQueueServiceExtensionHandler> {

    public RewardQueueServiceExtensionManager() {
        super(RewardQueueServiceExtensionHandler.class);
    }
}
