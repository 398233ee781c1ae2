/*
 * Runs as a step of the "checkoutRequest" processor at priority 300 and prepares the payment
 * gateway request for checkout. It takes the first external gateway type that has a configuration
 * service and throws a WorkflowException if none does. If the seed has no payment config alias
 * yet, one is chosen: with a payment type, from the first acceptable config of the current site,
 * otherwise from the prior config of the gateway's own type. The gateway request DTO is then built
 * from the alias and payment type, its amount is set to the order's remaining total, and it is
 * stored back on the seed.
 */
package io.lanrara.core.workflow.checkout.request;

import io.lanrara.common.payment.domain.PaymentConfig;
import io.lanrara.common.payment.service.PaymentConfigService;
import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;
import io.lanrara.core.workflow.checkout.CheckoutSeed;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.dto.PaymentGatewayRequestDTO;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationService;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationServiceProvider;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.common.workflow.BaseActivity;
import org.dalnovan.common.workflow.ProcessContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

@RegisterActivity(value = "checkPaymentGatewayActivity",
    activities = @RegisterActivity.Activity(processor = "checkoutRequest", priority = 300))
public class CheckPaymentGateway extends BaseActivity<ProcessContext<CheckoutSeed>> {

    /**
     * The provider bean is optional, and only the qualified
     * "blPaymentGatewayConfigurationServiceProvider" bean is injected.
     */
    @Autowired(required = false)
    @Qualifier("blPaymentGatewayConfigurationServiceProvider")
    protected PaymentGatewayConfigurationServiceProvider paymentConfigurationServiceProvider;

    @Resource(name = "rcmPaymentConfigService")
    protected PaymentConfigService paymentConfigService;

    @Override
    public ProcessContext<CheckoutSeed> execute(ProcessContext<CheckoutSeed> context) throws Exception {
        // The order of this list decides which gateway wins when several have a configuration
        // service.
        List<PaymentGatewayType> gatewayTypes = PaymentGatewayType.getExternalPaymentGateways();
        PaymentGatewayConfigurationService configurationService = getPaymentGatewayConfigurationService(gatewayTypes);
        if (configurationService != null) {
            /**
             * If paymentAlias is assigned, do nothing
             */
            if(StringUtils.isEmpty(context.getSeedData().getPaymentConfigAlias())) {
                PaymentConfig paymentConfig = null;
                if(context.getSeedData().getPaymentType() != null) {
                    List<PaymentConfig> configs = paymentConfigService.getAcceptablePaymentConfig(BroadleafRequestContext.getBroadleafRequestContext().getCurrentSiteId(), context.getSeedData().getPaymentType());
                    // An empty list of acceptable configs leaves paymentConfig null, so no alias
                    // is set.
                    if(CollectionUtils.isNotEmpty(configs)) {
                        paymentConfig = configs.get(0);
                    }
                }else{
                    PaymentGatewayType paymentGatewayType = configurationService.getConfiguration().getGatewayType();
                    // With no payment type on the seed, the gateway configuration's own gateway
                    // type decides which prior config is used.
                    paymentConfig = paymentConfigService.getPriorPaymentConfig(paymentGatewayType);
                }
                if(paymentConfig != null) {
                    context.getSeedData().setPaymentConfigAlias(paymentConfig.getAlias());
                }
            }
            // If no config was found, the DTO is still requested, with the alias left empty.
            PaymentGatewayRequestDTO dto = configurationService.getPaymentGatewayRequestDTO(context.getSeedData().getPaymentConfigAlias(), context.getSeedData().getPaymentType());
            // The amount is what remains after payments already applied, not the full order total.
            dto.setAmount(context.getSeedData().getOrder().getTotalAfterAppliedPayments());
            context.getSeedData().setPaymentGatewayRequestDTO(dto);
        }
        return context;
    }

    protected PaymentGatewayConfigurationService getPaymentGatewayConfigurationService(List<PaymentGatewayType> gatewayTypes) throws WorkflowException {
        // A null list is treated as empty and goes straight to the exception.
        for (PaymentGatewayType type : CollectionUtils.emptyIfNull(gatewayTypes)) {
            // The provider is queried twice for the matching type, once to test and once to
            // return.
            if(paymentConfigurationServiceProvider.getGatewayConfigurationService(type) != null) {
                return paymentConfigurationServiceProvider.getGatewayConfigurationService(type);
            }
        }
        throw new WorkflowException(WorkflowErrorType.NO_EXTERNAL_PAYMENT_GATEWAY);
    }
}
