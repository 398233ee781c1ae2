/*
 * Rebuilds the detail rows of every fulfillment group item on an exchange order and marks each row
 * EXCHANGED. The execute method reads the exchange order from the process context's seed and walks
 * each fulfillment group and its items. For each item it drops the rows the item already holds,
 * then creates fresh ones: a single row for one unit, or rows taken from a rounding split of the
 * item's taxable total. Each group is saved once all of its items are rebuilt.
 */
package io.lanrara.core.workflow.claim.request.exchange;

import io.lanrara.common.util.MoneyUtil;
import io.lanrara.common.util.dto.RoundMoneyDTO;
import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.fulfillment.service.FulfillmentGroupItemDetailService;
import io.lanrara.core.order.domain.ExchangeOrder;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.workflow.claim.ExchangeOrderRequest;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.service.FulfillmentGroupService;

@RegisterActivity(value = "rcmCreateExchangeFulfillmentGroupItemDetailActivity"
        , activities = {
        @RegisterActivity.Activity(
                processor = "exchangeOrderCreate"
                , priority = 9000
                , rollbackHandler = "rcmCreateExchangeFulfillmentGroupItemDetailRollbackHandler"
        )
})
public class CreateExchangeFulfillmentGroupItemDetailActivity extends AbstractCreateExchangeOrderActivity {

    public static final String STAGE = CreateExchangeFulfillmentGroupItemDetailActivity.class.getName();

    @Resource(name = "rcmFulfillmentGroupItemDetailService")
    protected FulfillmentGroupItemDetailService fulfillmentGroupItemDetailService;
    @Resource(name = "blFulfillmentGroupService")
    protected FulfillmentGroupService fulfillmentGroupService;

    @Override
    public ProcessContext<ExchangeOrderRequest> execute(ProcessContext<ExchangeOrderRequest> context) throws Exception {
        ExchangeOrder exchangeOrder = context.getSeedData().getExchangeOrder();

        FulfillmentGroupItemDetailType type = FulfillmentGroupItemDetailType.EXCHANGED;

        for(FulfillmentGroup fg : exchangeOrder.getFulfillmentGroups()){
            for(FulfillmentGroupItem item : fg.getFulfillmentGroupItems()){
                if(CollectionUtils.isNotEmpty(item.getFulfillmentGroupItemDetails())){
                    // Old rows are dropped first, so running this step again leaves only the rows
                    // built here rather than old and new rows together.
                    item.getFulfillmentGroupItemDetails().clear();
                }
                Boolean bundleItem = item.getOrderItem().isBundleChildOrderItem();
                // The new rows share out the item's taxable total, and no other amount.
                Money totalItemAmount = item.getTotalItemTaxableAmount();
                // A single unit needs no split: its one row gets the whole taxable total as both
                // unit price and total, with priority 1.
                if(item.getQuantity() == 1){
                    FulfillmentGroupItemDetail detail = fulfillmentGroupItemDetailService.createFulfillmentGroupItemDetail();
                    detail.setFulfillmentGroupItem(item);
                    detail.setQuantity(item.getQuantity());
                    detail.setBundleItem(bundleItem);
                    detail.setFulfillmentGroupItemDetailType(type);
                    detail.setUnitPrice(totalItemAmount);
                    detail.setTotalItemAmount(totalItemAmount);
                    detail.setPriority(1);
                    item.getFulfillmentGroupItemDetails().add(detail);
                }else{
                    // For more than one unit, the total is passed to MoneyUtil.rounding with the
                    // item's remaining quantity. Each entry it returns becomes one row carrying
                    // that entry's quantity, unit price and total.
                    List<RoundMoneyDTO> rounds = MoneyUtil.rounding(totalItemAmount, item.getRemainQuantity());
                    // Priorities start at the number of entries and rise by one per row, so three
                    // entries give rows with priorities 3, 4 and 5.
                    int priority = rounds.size();
                    for(RoundMoneyDTO dto : rounds){
                        FulfillmentGroupItemDetail detail = fulfillmentGroupItemDetailService.createFulfillmentGroupItemDetail();
                        detail.setFulfillmentGroupItem(item);
                        detail.setQuantity(dto.getQuantity());
                        detail.setBundleItem(bundleItem);
                        detail.setFulfillmentGroupItemDetailType(type);
                        detail.setUnitPrice(dto.getUnitPrice());
                        detail.setTotalItemAmount(dto.getTotalAmount());
                        detail.setPriority(priority);
                        item.getFulfillmentGroupItemDetails().add(detail);
                        priority++;
                    }
                }
            }
            // One save per group covers the new rows of all of that group's items.
            fulfillmentGroupService.save(fg);
        }

        return context;
    }
}
