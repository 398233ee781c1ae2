package io.lanrara.core.fulfillment.service.extension;

import io.lanrara.core.workflow.fulfillment.FulfillmentItemResponse;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultStatusType;

/**
 * The hooks FulfillmentGroupItemDetailServiceExtensionManager calls; each returns a status telling
 * the manager how the call went.
 */
public interface FulfillmentGroupItemDetailServiceExtensionHandler extends ExtensionHandler {

    /** Runs after item details were created through the fulfillment item detail workflow. */
    ExtensionResultStatusType postProcessCreateFulfillmentGroupItemDetails(FulfillmentItemResponse response);
}
