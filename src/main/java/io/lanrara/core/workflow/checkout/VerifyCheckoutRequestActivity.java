/*
 * Runs as a step of the "checkout" processor at priority 1100 and gives an order a name when it
 * has none. The customer's full name is used, or, if that is blank, the full name on the first
 * fulfillment group's address, and the order is then saved with the flag false. Any exception in
 * this step is printed and swallowed, so checkout always continues with the same context.
 */
package io.lanrara.core.workflow.checkout;

import io.lanrara.common.workflow.RegisterActivity;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.workflow.BaseActivity;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.profile.core.domain.Customer;

@RegisterActivity(value = "verifyCheckoutRequestActivity", activities = @RegisterActivity.Activity(processor = "checkout", priority = 1100))
public class VerifyCheckoutRequestActivity extends BaseActivity<ProcessContext<CheckoutSeed>> {

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Override
    public ProcessContext<CheckoutSeed> execute(ProcessContext<CheckoutSeed> context) throws Exception {
        Order order = context.getSeedData().getOrder();
        verifyOrderName(order);
        return context;
    }

    private void verifyOrderName(Order order) {
        // An order that already has a non-blank name is left untouched and not saved.
        if(StringUtils.isBlank(order.getName())) {
            try{
                Customer customer = order.getCustomer();
                if(StringUtils.isBlank(customer.getFullName())) {
                    // Only the first fulfillment group is consulted, and an empty list throws here
                    // into the catch below.
                    FulfillmentGroup fulfillmentGroup = order.getFulfillmentGroups().get(0);
                    order.setName(fulfillmentGroup.getAddress().getFullName());
                }else{
                    order.setName(customer.getFullName());
                }
                orderService.save(order, false);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
