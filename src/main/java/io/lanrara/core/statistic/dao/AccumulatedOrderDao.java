package io.lanrara.core.statistic.dao;

import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.statistic.service.dto.SimpleStatisticResultDTO;
import io.lanrara.profile.core.domain.AccumulatedOrder;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirm;
import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import java.util.Map;

import org.dalnovan.profile.core.domain.Customer;

/**
 * Reads a customer's accumulated order figures from the item details of their orders, and makes
 * new accumulated order records.
 */
public interface AccumulatedOrderDao {

    AccumulatedOrder createAccumulatedOrder();

    AccumulatedOrderConfirm createAccumulatedOrderConfirm();

    /** A code that changes whenever an item detail is added to the customer's submitted orders. */
    String getAccumulatedOrderVersionCode(Customer customer);

    /** The all-time amount, item count and order count of the customer's details of the type. */
    SimpleStatisticResultDTO getAccumulatedOrderTotal(Customer customer, FulfillmentGroupItemDetailType fulfillmentGroupItemDetailType);

    /** The same figures for each accumulated period type. */
    Map<AccumulatedPeriodType, SimpleStatisticResultDTO> calculateAccumulatedOrder(Customer customer, FulfillmentGroupItemDetailType fulfillmentGroupItemDetailType);
}
