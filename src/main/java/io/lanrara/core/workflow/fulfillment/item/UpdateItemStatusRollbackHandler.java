package io.lanrara.core.workflow.fulfillment.item;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.core.workflow.state.FulfillmentItemActivityState;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.dalnovan.common.workflow.BaseActivity;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.state.RollbackHandler;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.springframework.stereotype.Component;

/**
 * Takes the sub details that {@link UpdateItemStatuses} added off the items it saved.
 */
@Component("rcmUpdateItemStatusRollbackHandler")
public class UpdateItemStatusRollbackHandler implements RollbackHandler {

    @Resource(name = "blFulfillmentGroupService")
    protected FulfillmentGroupService fulfillmentGroupService;
    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    /** The sub details that the update appended to each item it saved are removed. */
    @Override
    @SuppressWarnings("unchecked")
    public void rollbackState(BaseActivity<?> activity, ProcessContext<?> context, Map<String, Object> stateConfiguration) {
        // The cast expects UpdateItemStatuses to have stored a FulfillmentItemActivityState under
        // its STAGE key.
        FulfillmentItemActivityState<FulfillmentItemSeed> state = (FulfillmentItemActivityState<FulfillmentItemSeed>) stateConfiguration.get(UpdateItemStatuses.STAGE);
        FulfillmentItemSeed seed = state.getTarget();
        // Only the items that the update saved are visited; the group keys are not used.
        for (List<Long> itemIds : state.getTargetItems().values()) {
            for (Long itemId : itemIds) {
                FulfillmentGroupItem item = fulfillmentGroupService.findFulfillmentGroupItemById(itemId);
                // getAddedDetails builds its list before the loop removes anything, so the
                // removals do not disturb the walk.
                for (FulfillmentGroupItemDetail detail : seed.getAddedDetails(item)) {
                    // Taken off the item's list too, so the loaded item no longer holds the
                    // detail.
                    item.getFulfillmentGroupItemDetails().remove(detail);
                    // Removed at once: orphan removal misses a detail added since the last flush.
                    em.remove(detail);
                }
            }
        }
    }
}
