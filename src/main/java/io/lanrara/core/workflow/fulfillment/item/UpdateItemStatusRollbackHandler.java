package io.lanrara.core.workflow.fulfillment.item;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.service.dto.FulfillmentItemForm;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.core.workflow.state.FulfillmentItemActivityState;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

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

    /**
     * The update appended each item's new sub details: from the item's last detail back, those of
     * the seed's type and claim are removed until they make up the quantity asked for the item.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void rollbackState(BaseActivity<?> activity, ProcessContext<?> context, Map<String, Object> stateConfiguration) {
        FulfillmentItemActivityState<FulfillmentItemSeed> state = (FulfillmentItemActivityState<FulfillmentItemSeed>) stateConfiguration.get(UpdateItemStatuses.STAGE);
        FulfillmentItemSeed seed = state.getTarget();
        for (List<Long> itemIds : state.getTargetItems().values()) {
            for (Long itemId : itemIds) {
                FulfillmentGroupItem item = fulfillmentGroupService.findFulfillmentGroupItemById(itemId);
                int quantity = Stream.of(seed.getFulfillmentItemForms()).filter(form -> itemId.equals(form.getFulfillmentGroupItem().getId()))
                        .mapToInt(FulfillmentItemForm::getQuantity).sum();
                List<FulfillmentGroupItemDetail> details = item.getFulfillmentGroupItemDetails();
                for (int i = details.size() - 1; i >= 0 && quantity > 0; i--) {
                    if (details.get(i).getFulfillmentGroupItemDetailType().equals(seed.getFulfillmentGroupItemDetailType())
                            && Objects.equals(details.get(i).getClaimId(), seed.getClaimId())) {
                        FulfillmentGroupItemDetail detail = details.remove(i);
                        quantity -= detail.getQuantity();
                        // Removed at once: orphan removal misses a detail added since the last flush.
                        em.remove(detail);
                    }
                }
            }
        }
    }
}
