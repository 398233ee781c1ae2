/*
 * Registers the handlers that run after fulfillment item statuses are updated.
 */
package io.lanrara.core.workflow.fulfillment.item.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Component;

@Component("rcmUpdateFulfillmentItemStatusExtensionManager")
public class UpdateFulfillmentItemStatusExtensionManager extends ExtensionManager<UpdateFulfillmentItemStatusExtensionHandler> {

    public UpdateFulfillmentItemStatusExtensionManager() {
        // Passes the handler interface to the base manager, whose type parameter is that same
        // interface.
        super(UpdateFulfillmentItemStatusExtensionHandler.class);
    }
}
