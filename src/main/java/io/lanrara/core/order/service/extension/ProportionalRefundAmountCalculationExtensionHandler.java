/*
 * Replaces refund simulation in the order management extension chain. A return submission that
 * carries a claim number has its claim looked up, and processing stops with an
 * invalid-claim-number error when no claim is found. Every other request is prorated through
 * `ProratedRefundCalculatorProcessor`. The refund payment items are then rebuilt by summing the
 * prorated amounts per order payment, and the proration detail is attached to the estimate.
 * `isEnabled` switches the handler on and off with the service's prorated-calculator flag.
 */
package io.lanrara.core.order.service.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;
import io.lanrara.core.order.domain.Claim;
import io.lanrara.core.order.domain.ClaimItem;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.ClaimService;
import io.lanrara.core.order.service.OrderManagementService;
import io.lanrara.core.order.service.ProratedRefundCalculator;
import io.lanrara.core.order.service.ProratedRefundCalculatorProcessor;
import io.lanrara.core.order.service.dto.ClaimRequest;
import io.lanrara.core.order.service.dto.EstimateRefundDTO;
import io.lanrara.core.order.service.dto.RefundPaymentItemDTO;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.setting.workflow.claim.type.ClaimProcessorType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.service.OrderPaymentService;

/**
 * Registered with the named extension manager at priority 100.
 */
@RegisterExtensionHandler(manager = "rcmOrderManagementServiceExtensionManager", priority = 100)
public class ProportionalRefundAmountCalculationExtensionHandler implements OrderManagementServiceExtensionHandler {

    @Resource(name = "rcmOrderManagementService")
    protected OrderManagementService orderManagementService;

    @Resource(name = "blOrderPaymentService")
    protected OrderPaymentService orderPaymentService;

    @Resource(name = "blFulfillmentGroupService")
    protected FulfillmentGroupService fulfillmentGroupService;

    @Resource(name = "rcmClaimService")
    protected ClaimService claimService;

    /**
     * `resultHolder` must already hold an `EstimateRefundDTO`, which is read first and changed in
     * place. `claimType` and the request's processor type must be non-null because `equals` is
     * called on them.
     */
    @Override
    public ExtensionResultStatusType overrideSimulateRefundAmount(
        ClaimRequest claimRequest,
        PlacedOrder order,
        Order target,
        ClaimType claimType,
        ExtensionResultHolder<EstimateRefundDTO> resultHolder
    ) {
        EstimateRefundDTO result = resultHolder.getResult();
        if (claimType.equals(ClaimType.RETURN) && claimRequest.getClaimRequestDTO().getClaimProcessorType().equals(ClaimProcessorType.RETURN_SUBMIT) && claimRequest.getClaimRequestDTO().getClaimNumber() != null) {
            /**
             * validate claim number
             */
            Claim claim = claimService.findClaimByClaimNumber(claimRequest.getClaimRequestDTO().getClaimNumber());

            // On a missing claim the estimate is left untouched; the error travels in the holder,
            // and `HANDLED_STOP` is returned.
            if (claim == null) {
                resultHolder.setThrowable(new WorkflowException(WorkflowErrorType.INVALID_CLAIM_NUMBER));
                return ExtensionResultStatusType.HANDLED_STOP;
            }

            result.getRefundPaymentDTO().getTotal();
            for (ClaimItem item : claim.getClaimItems()) {
            }
        } else {
            /**
             * Calculate prorated refund
             */
            List<ProratedRefundCalculator.ProratedResult> proratedResults = ProratedRefundCalculatorProcessor.getProratedResult(
                claimRequest,
                order,
                result
            );

            // The payment items are rebuilt from the same prorated results that are attached next;
            // `setResult` stores the same object back.
            modifyRefundPaymentItems(order, result, proratedResults);
            result.withProratedResults(proratedResults);
            resultHolder.setResult(result);
        }
        return ExtensionResultStatusType.HANDLED;
    }

    /**
     * Replaces the estimate's refund payment items with one entry per order payment id. Example:
     * two prorated results, each with card 10 and points 5, yield a card item of 20 and a points
     * item of 5, provided the order has a payment of each type.
     */
    private void modifyRefundPaymentItems(
        PlacedOrder order,
        EstimateRefundDTO result,
        List<ProratedRefundCalculator.ProratedResult> proratedResults) {

        Map<Long, RefundPaymentItemDTO> refundPaymentItems = new HashMap<>();
        List<OrderPayment> payments = order.getPayments();
        for (ProratedRefundCalculator.ProratedResult pr : proratedResults) {
            for (ProratedRefundCalculator.ProratedResultPayment prp : pr.getPayments()) {
                PaymentType type = prp.getPaymentType();

                // Uses the first order payment whose type matches. With no match the id stays
                // null, and all such amounts merge under the null key into the item created first,
                // keeping that item's name and type.
                Long paymentId = null;
                for (OrderPayment p : payments) {
                    if (p.getType().equals(type)) {
                        paymentId = p.getId();
                        break;
                    }
                }

                if (refundPaymentItems.containsKey(paymentId)) {
                    RefundPaymentItemDTO itemDTO = refundPaymentItems.get(paymentId);
                    itemDTO.withAmount(itemDTO.getAmount().add(prp.getAmount()));
                } else {
                    RefundPaymentItemDTO itemDTO = new RefundPaymentItemDTO()
                        .withId(paymentId)
                        .withName(type.getTranslatedType())
                        .withAmount(prp.getAmount())
                        .withPaymentType(type);
                    refundPaymentItems.put(paymentId, itemDTO);
                }
            }
        }
        // Item order follows `HashMap` iteration, not the order of the payments.
        result.getRefundPaymentDTO().setRefundPaymentItems(new ArrayList<>(refundPaymentItems.values()));
    }

    @Override
    public boolean isEnabled() {
        return orderManagementService.isUseProratedCalculator();
    }
}
