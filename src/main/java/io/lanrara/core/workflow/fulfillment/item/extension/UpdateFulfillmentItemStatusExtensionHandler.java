package io.lanrara.core.workflow.fulfillment.item.extension;

import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.workflow.ProcessContext;

/**
 * Extension point of the fulfillment item status update;
 * UpdateFulfillmentItemStatusExtensionManager dispatches to it.
 */
public interface UpdateFulfillmentItemStatusExtensionHandler extends ExtensionHandler {

    /** Runs once the items of the seed are updated to its detail type. */
    ExtensionResultStatusType postProcessAfterUpdateFulfillmentItemStatus(ProcessContext<FulfillmentItemSeed> context, ExtensionResultHolder erh);
}
