/*
 * Sets reward amounts on the FULFILLED rows of items that an earlier step reported as updated,
 * then hands the context to the status-update extension handlers. The reward work runs only when
 * the seed's detail type includes FULFILLED. In that case it fetches reward info once per order,
 * looks up the customer's rank and the item's valid SKU, and asks the order service for a reward
 * on each row. Groups that gain a positive reward are collected without duplicates and saved at
 * the end. The extension call runs whatever the detail type is.
 */
package io.lanrara.core.workflow.fulfillment.item;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.fulfillment.service.FulfillmentGroupItemDetailService;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.service.dto.AdditionalRewardInfo;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.core.workflow.fulfillment.item.extension.UpdateFulfillmentItemStatusExtensionManager;
import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.service.CustomerRankService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.dalnovan.core.order.service.OrderItemService;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.transaction.PlatformTransactionManager;

@RegisterActivity(value = "setRewardAmount"
        , activities = {
        @RegisterActivity.Activity(
                processor = "fulfillmentItemDetail"
                , priority = 3000
        )
})
public class SetRewardAmount extends AbstractFulfillmentItemUpdateActivity {

    public static String STAGE = SetRewardAmount.class.getName();

    @Resource(name = "rcmFulfillmentGroupItemDetailService")
    protected FulfillmentGroupItemDetailService fulfillmentGroupItemDetailService;
    @Resource(name = "rcmUpdateFulfillmentItemStatusExtensionManager")
    protected UpdateFulfillmentItemStatusExtensionManager extensionManager;
    @Resource(name = "blFulfillmentGroupService")
    protected FulfillmentGroupService fulfillmentGroupService;
    @Resource(name = "blOrderService")
    protected OrderService orderService;
    @Resource(name = "blOrderItemService")
    protected OrderItemService orderItemService;
    @Resource(name = "rcmCustomerRankService")
    protected CustomerRankService customerRankService;
    @Resource(name = "rcmTransactionManager")
    protected PlatformTransactionManager transactionManager;

    @Override
    public ProcessContext<FulfillmentItemSeed> execute(ProcessContext<FulfillmentItemSeed> context) throws Exception {
        FulfillmentItemSeed seed = context.getSeedData();
        if(EnumTypeUtil.contains(seed.getFulfillmentGroupItemDetailType(), new EnumType[]{FulfillmentGroupItemDetailType.FULFILLED})){
            // Reward info is cached by order id, so items from the same order share one lookup;
            // the first item of an order fills its entry.
            Map<Long, AdditionalRewardInfo> cached = new HashMap<>();
            // The payment-type flag is read once and used for every order's lookup.
            boolean adjustRewardProportion = orderService.isAdjustRewardProportionByPaymentType();
            List<FulfillmentGroup> saveFgs = new ArrayList<>();
            // These are the items UpdateItemStatuses stores with withSuccessTargetItems; a null
            // list is treated as empty, so nothing is rewarded or saved.
            for(FulfillmentGroupItem item : CollectionUtils.emptyIfNull(seed.getSuccessTargetItems())){
                OrderItem orderItem = item.getOrderItem();
                Sku sku = orderItemService.getValidSkuFromOrderItem(orderItem);

                Order order = orderItem.getOrder();
                AdditionalRewardInfo info = cached.get(order.getId());
                if(info == null){
                    info = orderService.getAdditionalRewardInfo(order, adjustRewardProportion);
                    cached.put(order.getId(), info);
                }
                Customer customer = order.getCustomer();
                // The rank is fetched for each item rather than cached, with null as the second
                // argument.
                CustomerRank rank = customerRankService.getCustomerRank(customer.getId(), null);
                for(FulfillmentGroupItemDetail detail : item.getFulfillmentGroupItemDetails()){

                    // Only FULFILLED rows get a reward; rows of other types on the same item are
                    // left as they are.
                    if(detail.getFulfillmentGroupItemDetailType().equals(FulfillmentGroupItemDetailType.FULFILLED)){
                        // The reward is worked out from the row's own total and quantity with the
                        // order's percentage, so rows of one item can get different amounts.
                        Money rewardAmount = orderService.getRewardAmount(customer, rank, sku,
                                detail.getTotalItemAmount(), detail.getQuantity(),
                                info.getPercentage());
                        // A zero or negative result is not written, and such a row does not cause
                        // its group to be saved.
                        if(rewardAmount.greaterThan(Money.ZERO)){
                            detail.setRewardAmount(rewardAmount);
                            // The list check keeps each group once, so a group with several
                            // rewarded rows is saved a single time.
                            if(!saveFgs.contains(item.getFulfillmentGroup())){
                                saveFgs.add(item.getFulfillmentGroup());
                            }
                        }
                    }
                }
            }

            if(saveFgs.size() > 0){
                for(FulfillmentGroup fg : saveFgs){
                    fulfillmentGroupService.save(fg);
                }
            }
        }
        // The items are updated: the handlers take them on, e.g. to reward a completed order.
        extensionManager.getProxy().postProcessAfterUpdateFulfillmentItemStatus(context, new ExtensionResultHolder<>());
        return context;
    }
}
