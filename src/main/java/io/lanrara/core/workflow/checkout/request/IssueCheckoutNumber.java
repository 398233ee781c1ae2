/*
 * Runs as a step of the "checkoutRequest" processor at priority 200 and gives each placed order a
 * checkout number once. Orders that are not PlacedOrder instances pass through unchanged, as do
 * orders that already have a number. A new number is set, the order is saved with the flag false,
 * and the saved instance replaces the seed's order.
 */
package io.lanrara.core.workflow.checkout.request;

import io.lanrara.common.util.RandomUtil;
import io.lanrara.common.util.type.RandomCharEnumType;
import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.workflow.checkout.CheckoutSeed;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.time.SystemTime;
import org.dalnovan.common.workflow.BaseActivity;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.OrderService;

@RegisterActivity(value = "issueCheckoutNumberActivity",
        activities = @RegisterActivity.Activity(processor = "checkoutRequest", priority = 200))
public class IssueCheckoutNumber extends BaseActivity<ProcessContext<CheckoutSeed>> {

    private static final String DEFAULT_CHECKOUT_NUMBER_PREFIX = "SHOP";

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Override
    public ProcessContext<CheckoutSeed> execute(ProcessContext<CheckoutSeed> context) throws Exception {
        Order order = context.getSeedData().getOrder();
        if(!(order instanceof PlacedOrder)) {
            return context;
        }
        PlacedOrder po = (PlacedOrder) order;
        if(StringUtils.isBlank(po.getCheckoutNumber())) {
            po.setCheckoutNumber(getCheckoutNumber());
            // Later activities read the order from the seed, so they see the saved instance rather
            // than the one passed in.
            po = (PlacedOrder) orderService.save(po, false);
            context.getSeedData().setOrder(po);
        }
        return context;
    }

    /**
     * The number is four random characters followed by a timestamp in yyyyMMddHHmmssS form, where
     * S prints the milliseconds with no padding, so 7 ms ends in "7" and 123 ms ends in "123". The
     * total length is therefore 19 to 21 characters. The fallback prefix is also four characters,
     * so the layout holds either way.
     */
    private String getCheckoutNumber() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(RandomUtil.generateRandomString(RandomCharEnumType.CHARACTER, 4, false));
        } catch (NoSuchAlgorithmException e) {
            sb.append(DEFAULT_CHECKOUT_NUMBER_PREFIX); // 거의 발생하지 않지만 수동으로 처리
        }
        sb.append(new SimpleDateFormat("yyyyMMddHHmmssS").format(SystemTime.asDate()));
        return sb.toString();
    }
}
