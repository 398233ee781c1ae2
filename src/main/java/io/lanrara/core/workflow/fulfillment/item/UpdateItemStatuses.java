/*
 * Turns requested fulfillment quantities into child detail rows of the requested type. It splits
 * prices, rewards and payments off the parent rows the children draw from. For each group and each
 * item form, createDetails checks the requested quantity against the item's open rows and walks
 * them, calling createSubFulfillmentGroupItemDetail to build each child. That method prorates the
 * reward itself and the payments through setFulfillmentGroupItemDetailPayments. Updated items are
 * stored on the seed as success targets for later activities such as SetRewardAmount. When
 * automatic registration is off, the item ids saved per group are registered for the rollback
 * handler.
 */
package io.lanrara.core.workflow.fulfillment.item;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.fulfillment.service.FulfillmentGroupItemDetailService;
import io.lanrara.core.fulfillment.service.exception.FulfillmentManagementErrorType;
import io.lanrara.core.fulfillment.service.exception.FulfillmentManagementException;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetailPayment;
import io.lanrara.core.order.service.dto.FulfillmentItemForm;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.core.workflow.fulfillment.item.extension.UpdateFulfillmentItemStatusExtensionManager;
import io.lanrara.core.workflow.state.FulfillmentItemActivityState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.state.ActivityStateManagerImpl;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.springframework.transaction.PlatformTransactionManager;

@RegisterActivity(value = "updateItemStatuses"
        , activities = {
        @RegisterActivity.Activity(
                processor = "fulfillmentItemDetail"
                , priority = 2000
                , rollbackHandler = "rcmUpdateItemStatusRollbackHandler"
        )
})
public class UpdateItemStatuses extends AbstractFulfillmentItemUpdateActivity {

    public static String STAGE = UpdateItemStatuses.class.getName();

    @Resource(name = "rcmFulfillmentGroupItemDetailService")
    protected FulfillmentGroupItemDetailService fulfillmentGroupItemDetailService;
    @Resource(name = "rcmUpdateFulfillmentItemStatusExtensionManager")
    protected UpdateFulfillmentItemStatusExtensionManager extensionManager;
    @Resource(name = "blFulfillmentGroupService")
    protected FulfillmentGroupService fulfillmentGroupService;
    @Resource(name = "rcmTransactionManager")
    protected PlatformTransactionManager transactionManager;

    @Override
    public ProcessContext<FulfillmentItemSeed> execute(ProcessContext<FulfillmentItemSeed> context) throws Exception {
        // Targets come from the superclass, grouped by fulfillment group; each form pairs an item
        // with a requested quantity.
        Map<FulfillmentGroup, List<FulfillmentItemForm>> targets = getTargetItems(context);
        Map<FulfillmentGroup, List<Long>> successTargets = new HashMap<>();
        FulfillmentGroupItemDetailType type = context.getSeedData().getFulfillmentGroupItemDetailType();
        Long claimId = context.getSeedData().getClaimId();
        List<FulfillmentGroupItem> succeed = new ArrayList<>();
        try {
            for(Map.Entry<FulfillmentGroup, List<FulfillmentItemForm>> entry : targets.entrySet()){
                FulfillmentGroup fg = entry.getKey();
                List<FulfillmentItemForm> items = entry.getValue();

                List<Long> successTargetIds = new ArrayList<>();

                for(FulfillmentItemForm form : items){
                    FulfillmentGroupItem item = form.getFulfillmentGroupItem();
                    Integer quantity = form.getQuantity();
                    item = createDetails(type, item, quantity, claimId);
                    // The group is saved after every item form, not once per group, so each item's
                    // new rows are persisted before the next form is handled.
                    fulfillmentGroupService.save(fg);
                    successTargetIds.add(item.getId());
                    succeed.add(item);
                }

                successTargets.put(fg, successTargetIds);
            }
        } catch (Exception ex) {
            // Any failure, including the OVERFLOW_AVAILABLE_QUANTITY exception from createDetails,
            // is caught here and rethrown as ERROR_DURING_SAVE_ITEMS with the cause attached.
            throw new FulfillmentManagementException(FulfillmentManagementErrorType.ERROR_DURING_SAVE_ITEMS).withError(new ErrorDTO(ex));
        }

        // Every group walked gets an entry even when it has no forms, so this is empty only when
        // there were no target groups at all.
        if(MapUtils.isEmpty(successTargets)){
            throw new FulfillmentManagementException(FulfillmentManagementErrorType.NO_SAVED_ITEMS);
        }

        // Later activities in the processor read these items; SetRewardAmount rewards their
        // fulfilled rows.
        context.getSeedData().withSuccessTargetItems(succeed);

        // Manual registration records under STAGE the item ids saved per group, so the rollback
        // handler knows which items this run touched.
        if(rollbackHandler != null && !getAutomaticallyRegisterRollbackHandler()){
            FulfillmentItemActivityState<FulfillmentItemSeed> rollbackState = new FulfillmentItemActivityState<>(STAGE, context.getSeedData());
            rollbackState.setTargetItems(successTargets);
            getStateConfigurations().put(STAGE, rollbackState);
            ActivityStateManagerImpl.getStateManager().registerState(this, context, getRollbackRegion(), rollbackHandler, getStateConfigurations());
        }


        return context;
    }

    private FulfillmentGroupItem createDetails(FulfillmentGroupItemDetailType type, FulfillmentGroupItem item, Integer requestQuantity, Long claimId) throws FulfillmentManagementException {
        // The open rows of this type are the pool the request draws from, and the sum of their
        // quantities is the most that can be requested.
        List<FulfillmentGroupItemDetail> submittedList = fulfillmentGroupItemDetailService.getProcessingTargetFulfillmentGroupItemDetails(item, type, false);
        int remainQuantity = submittedList.stream().mapToInt(FulfillmentGroupItemDetail::getQuantity).sum();
        // A request larger than the pool fails before any child row is made for this item, so no
        // partial split is left on it.
        if(requestQuantity > remainQuantity){
            throw new FulfillmentManagementException(FulfillmentManagementErrorType.OVERFLOW_AVAILABLE_QUANTITY);
        }
        // spread the requested quantity over the available details in order
        for(FulfillmentGroupItemDetail detail : submittedList){
            // Rows with no quantity are skipped, which also keeps the parent quantity seen by the
            // child builder at one or more.
            if(detail.getQuantity() > 0){
                // Example: with open rows of 2 and 3 units and a request of 4, the first row gives
                // all 2, leaving 2. The second row gives 2 of its 3 and the walk stops.
                if(detail.getQuantity() >= requestQuantity){
                    FulfillmentGroupItemDetail subDetail = createSubFulfillmentGroupItemDetail(item, type, detail, claimId, requestQuantity);
                    item.getFulfillmentGroupItemDetails().add(subDetail);
                    break;
                }else{
                    requestQuantity = requestQuantity - detail.getQuantity();
                    FulfillmentGroupItemDetail subDetail = createSubFulfillmentGroupItemDetail(item, type, detail, claimId, detail.getQuantity());
                    item.getFulfillmentGroupItemDetails().add(subDetail);
                }
            }
        }
        return item;
    }

    private FulfillmentGroupItemDetail createSubFulfillmentGroupItemDetail(FulfillmentGroupItem item, FulfillmentGroupItemDetailType type, FulfillmentGroupItemDetail detail, Long claimId, Integer requestQuantity) {
        FulfillmentGroupItemDetail subDetail = fulfillmentGroupItemDetailService.createFulfillmentGroupItemDetail();
        subDetail.setParentFulfillmentGroupItemDetail(detail);
        subDetail.setFulfillmentGroupItemDetailType(type);
        subDetail.setUnitPrice(detail.getUnitPrice());
        // Priority is the item's row count plus one, taken before the caller adds this child, so
        // each new child gets the next position.
        subDetail.setPriority(item.getFulfillmentGroupItemDetails().size() + 1);
        subDetail.setBundleItem(detail.getBundleItem());
        subDetail.setFulfillmentGroupItem(item);
        // A null claim id is not written onto the child.
        if(claimId != null){
            subDetail.setClaimId(claimId);
        }
        subDetail.arrangePricesByQuantity(requestQuantity);
        // The parent's quantity may already be reduced by its earlier sub details: theirs is added
        // back, so that the shares are taken of what the parent's payments and reward are for.
        int parentQuantity = detail.getQuantity() + item.getFulfillmentGroupItemDetails().stream()
                .filter(child -> detail.equals(child.getParentFulfillmentGroupItemDetail())).mapToInt(FulfillmentGroupItemDetail::getQuantity).sum();
        // The child being built is not yet in the item's list, so only earlier children count
        // toward parentQuantity. The reward is prorated by units: a parent reward of 900 over a
        // parentQuantity of 3 gives a 2-unit child 900 × 2 / 3 = 600. A parent without a reward
        // leaves the child's reward unset.
        if(detail.getRewardAmount() != null){
            subDetail.setRewardAmount(detail.getRewardAmount().multiply(requestQuantity).divide(parentQuantity));
        }
        setFulfillmentGroupItemDetailPayments(detail, subDetail, requestQuantity, parentQuantity);
        return subDetail;
    }

    private void setFulfillmentGroupItemDetailPayments(FulfillmentGroupItemDetail detail, FulfillmentGroupItemDetail subDetail, Integer requestQuantity, int parentQuantity) {
        // Each parent payment gets a matching child payment on the same order payment, prorated
        // like the reward: 1500 over a parentQuantity of 3 gives 500 for one unit. The new list
        // replaces the child's payments, and the parent's payments are not changed here.
        List<FulfillmentGroupItemDetailPayment> clonedFgidps = new ArrayList<>();
        List<FulfillmentGroupItemDetailPayment> parentFgidps = detail.getFulfillmentGroupItemDetailPayments();
        for(FulfillmentGroupItemDetailPayment parentFgidp : parentFgidps){
            FulfillmentGroupItemDetailPayment fgidp = fulfillmentGroupItemDetailService.createFulfillmentGroupItemDetailPayment(
                    subDetail,
                    parentFgidp.getOrderPayment(),
                    parentFgidp.getAmount().multiply(requestQuantity.intValue()).divide(parentQuantity)
            );
            clonedFgidps.add(fgidp);
        }
        subDetail.setFulfillmentGroupItemDetailPayments(clonedFgidps);
    }

    // Groups the keys of the item-to-quantity map by their fulfillment group, listing each item
    // once per group; the quantity values are not read.
    protected Map<FulfillmentGroup, List<FulfillmentGroupItem>> getFulfillmentGroupItemsToMap(Map<FulfillmentGroupItem, Integer> fgItems){
        Map<FulfillmentGroup, List<FulfillmentGroupItem>> targets = new HashMap<>();
        for(Map.Entry<FulfillmentGroupItem, Integer> entry : fgItems.entrySet()){
            FulfillmentGroupItem item = entry.getKey();
            FulfillmentGroup fg = item.getFulfillmentGroup();
            List<FulfillmentGroupItem> items;
            // A group seen before has its list extended in place; a new group gets a new list.
            // Either way the list is put back under the group.
            if(targets.containsKey(fg)){
                items = targets.get(fg);
                if(!items.contains(item)){
                    items.add(item);
                }
            }else{
                items = new ArrayList<>();
                items.add(item);
            }
            targets.put(fg, items);
        }

        return targets;
    }
}
