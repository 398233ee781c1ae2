package io.lanrara.core.order.service.extension;

import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.ClaimRequest;
import io.lanrara.core.order.service.dto.EstimateRefundDTO;
import io.lanrara.core.order.service.type.ClaimType;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.order.domain.Order;

/**
 * Handlers are reached through the extension manager's proxy. The holder's result is returned even
 * when a throwable is set, and the throwable then becomes an error on that result.
 */
public interface OrderManagementServiceExtensionHandler extends ExtensionHandler {

    /**
     * May replace the refund estimate in the holder, or put a throwable there to stop the
     * estimate; target is the order the claim works on, the latest replaced order if there is one.
     */
    ExtensionResultStatusType overrideSimulateRefundAmount(ClaimRequest claimRequest, PlacedOrder order, Order target,
                                                           ClaimType claimType, ExtensionResultHolder<EstimateRefundDTO> resultHolder);
}
