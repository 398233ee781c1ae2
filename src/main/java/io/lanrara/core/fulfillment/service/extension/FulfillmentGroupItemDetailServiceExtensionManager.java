/*
 * Registers, under its own bean name, one ExtensionManager typed to the fulfillment item detail
 * handler interface. The constructor hands that interface class to the base manager.
 */
package io.lanrara.core.fulfillment.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Component;

@Component("rcmFulfillmentGroupItemDetailServiceExtensionManager")
public class FulfillmentGroupItemDetailServiceExtensionManager extends ExtensionManager<FulfillmentGroupItemDetailServiceExtensionHandler> {

    public FulfillmentGroupItemDetailServiceExtensionManager() {
        super(FulfillmentGroupItemDetailServiceExtensionHandler.class);
    }
}
