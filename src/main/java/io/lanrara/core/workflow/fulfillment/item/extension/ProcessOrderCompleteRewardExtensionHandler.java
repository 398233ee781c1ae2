/*
 * Deposits order rewards and raises reward events once fulfillment items have been updated to
 * COMPLETED. For each fulfillment group item in the seed's success targets, the handler reloads
 * the order to get its customer and currency. It then deposits that item's reward amounts into the
 * customer's credit account and asks the reward template service to process suspended review
 * rewards for the order item. Customers are collected in a set, and the order-confirmed event is
 * raised for each one after the item loop. Failures in suspended-reward processing and in raising
 * events are logged, and the loop moves on to the next item or customer.
 */
package io.lanrara.core.workflow.fulfillment.item.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.dto.CreditOperationRequest;
import io.lanrara.core.credit.domain.type.CreditAddType;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.exception.CreditOperationException;
import io.lanrara.core.credit.service.CreditService;
import io.lanrara.core.credit.service.CreditTransactionService;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateEvent;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateProcessService;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.currency.domain.BroadleafCurrency;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.profile.core.domain.Customer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

@RegisterExtensionHandler(manager = "rcmUpdateFulfillmentItemStatusExtensionManager", priority = 100)
public class ProcessOrderCompleteRewardExtensionHandler implements UpdateFulfillmentItemStatusExtensionHandler {

    private static final Logger log = LoggerFactory.getLogger(ProcessOrderCompleteRewardExtensionHandler.class);

    @Resource(name = "rcmRewardTemplateProcessService")
    protected RewardTemplateProcessService rewardTemplateProcessService;

    @Resource(name = "blFulfillmentGroupService")
    protected FulfillmentGroupService fulfillmentGroupService;

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Resource(name = "rcmCreditService")
    protected CreditService creditService;

    @Resource(name = "rcmCreditTransactionService")
    protected CreditTransactionService creditTransactionService;

    /**
     * Defaults to true when the property is absent. When false, no credit is issued or deposited,
     * but suspended review rewards and order-confirmed events are still processed.
     */
    @Value("${platform.config.core.order.reward.enable:true}")
    protected boolean enableOrderReward;

    /**
     * Holds the name of a CreditType constant. It is resolved again on each call to
     * rewardOrderConfirmIfNeeded, with CUSTOMER_CREDIT passed as the fallback.
     */
    @Value("${platform.config.core.order.reward.credit.type:CUSTOMER_CREDIT}")
    protected String creditType;

    @Override
    public ExtensionResultStatusType postProcessAfterUpdateFulfillmentItemStatus(ProcessContext<FulfillmentItemSeed> context, ExtensionResultHolder erh) {
        FulfillmentItemSeed seed = context.getSeedData();
        // Any other detail type skips all reward work, and the method goes straight to the return.
        if (seed.getFulfillmentGroupItemDetailType().equals(FulfillmentGroupItemDetailType.COMPLETED)) {
            Set<Customer> customers = new HashSet<>();
            for (FulfillmentGroupItem item : seed.getSuccessTargetItems()) {
                OrderItem orderItem = item.getOrderItem();
                // The order is looked up by id through the order service, and this loaded order
                // supplies both the customer and the currency used for the credit.
                Order order = orderService.findOrderById(orderItem.getOrder().getId());
                Customer customer = order.getCustomer();
                // Two items from orders of the same customer add one entry, as far as Customer
                // equality allows, so that customer gets one order-confirmed event.
                customers.add(customer);
                // Runs before the suspended-reward call for the same item. Issue and deposit
                // failures are caught inside this call.
                rewardOrderConfirmIfNeeded(item, seed, customer, order.getCurrency());
                try {
                    // The lookup is keyed by the order item id. Catching every exception here lets
                    // the remaining items still be processed.
                    rewardTemplateProcessService.processSuspendedRewards(RewardTemplateType.REVIEW_SUBMITTED, orderItem.getId());
                } catch (final Exception e) {
                    log.error("Error during process suspended review reward from RewardTemplate.");
                    log.error("Source OrderItem id is " + orderItem.getId());
                    log.error("Detailed error message is below.");
                    log.error(ExceptionUtil.printException(e));
                }
            }
            // The set is empty when there were no success target items, in which case no event is
            // raised.
            if(CollectionUtils.isNotEmpty(customers)) {
                for (Customer customer : customers) {
                    try {
                        // Each customer's event is raised inside its own try, so a failure for one
                        // customer does not stop the events for the others.
                        RewardTemplateEvent.orderConfirmed(customer).raise();
                    } catch (final Exception e) {
                        log.error("Error during process Reward Order Complete.");
                        log.error("Source Customer is " + customer.getId());
                        log.error("Detailed error message is below.");
                        log.error(ExceptionUtil.printException(e));
                    }
                }
            }
        }
        // Every normal exit returns NOT_HANDLED, whether or not any reward work ran.
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    /**
     * Deposits the reward amount of each COMPLETED detail that this run added to the item into
     * the customer's credit account. If the customer has no account yet, one is issued first in
     * the order's currency.
     * Nothing is thrown to the caller.
     */
    private void rewardOrderConfirmIfNeeded(FulfillmentGroupItem item, FulfillmentItemSeed seed, Customer customer, BroadleafCurrency currency) {
        if(enableOrderReward) {
            // A property value that matches no CreditType constant resolves through the
            // CUSTOMER_CREDIT fallback passed here.
            CreditType creditType = EnumTypeUtil.getEnumType(CreditType.class, this.creditType, CreditType.CUSTOMER_CREDIT);
            Credit credit = creditService.findCredit(customer, creditType);
            if(credit == null) {
                try {
                    // If issuing fails, credit stays null and this item gets no deposits. The next
                    // item for the same customer looks up the credit and tries to issue it again.
                    credit = creditService.issueCredit(creditType, currency, customer);
                } catch (CreditOperationException e) {
                    log.warn("Failed issue credit for customer - " + customer.getId());
                    e.printStackTrace();
                }
            }
            if(credit != null) {
                List<FulfillmentGroupItemDetail> details = seed.getAddedDetails(item);
                // Only the COMPLETED details that this run added, so those of an earlier
                // completion are not deposited again. Each makes its own deposit.
                if(CollectionUtils.isNotEmpty(details)) {
                    for (FulfillmentGroupItemDetail detail: details) {
                        Money rewardAmount = detail.getRewardAmount();
                        // Null, zero and negative amounts are skipped. For example, a detail with
                        // a reward of 0 makes no deposit.
                        if(rewardAmount != null && rewardAmount.greaterThan(Money.ZERO)) {
                            // Only the numeric amount is taken from the Money, paired with the
                            // order's currency and the VOUCHER add type.
                            CreditOperationRequest req = new CreditOperationRequest(credit.getAccountNumber(), CreditAddType.VOUCHER, rewardAmount.getAmount(), currency);
                            try {
                                // A failed deposit is only logged. The loop continues with the
                                // next detail, and deposits already made for earlier details are
                                // left as they are.
                                creditTransactionService.deposit(req);
                            } catch (CreditOperationException e) {
                                e.printStackTrace();
                                log.warn("Failed deposit credit - " + credit.getAccountNumber() + ", amount : " + rewardAmount.getAmount());
                            }
                        }
                    }
                }
            }
        }
    }
}
