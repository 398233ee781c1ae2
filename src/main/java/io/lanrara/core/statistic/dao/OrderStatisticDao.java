package io.lanrara.core.statistic.dao;

import io.lanrara.common.util.dto.SimplePeriodDTO;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.statistic.domain.OrderSummaryLock;
import io.lanrara.core.statistic.service.dto.FulfilledItemDTO;
import io.lanrara.core.statistic.service.dto.OrderDeviceSummaryResultDTO;
import io.lanrara.core.statistic.service.dto.OrderPaymentSummaryResultDTO;
import io.lanrara.core.statistic.service.dto.OrderSummaryAmountDTO;
import io.lanrara.core.statistic.service.dto.OrderSummaryResultDTO;
import io.lanrara.core.statistic.service.dto.PopularOrderItemDTO;
import io.lanrara.core.statistic.service.dto.SimpleStatisticResultDTO;
import io.lanrara.core.statistic.service.dto.StatisticQueryContext;
import io.lanrara.core.statistic.service.dto.StatisticRequestDTO;

import java.util.List;

import org.dalnovan.common.site.domain.Site;

/**
 * Reads a site's order data for one hour when gathering, and reads the stored statistic rows for
 * the views.
 */
public interface OrderStatisticDao {

    <T> T create(Class<T> type);

    <T> T save(T entity);

    /**
     * Runs the context's update or delete query with its named parameters in a writing
     * transaction. Returns the number of rows changed.
     */
    int executeStatisticQuery(StatisticQueryContext context);

    /**
     * The site's checkout orders submitted in the period, of those paid with the payment type
     * and placed from the device type where these are given.
     */
    OrderSummaryAmountDTO getCheckoutStatistic(Site site, OrderSummaryLock lock, SimplePeriodDTO period, String paymentType, String deviceType);

    /** The claims of the type made in the period on such orders: count, claimed items and amount. */
    SimpleStatisticResultDTO getClaimStatistic(ClaimType claimType, Site site, OrderSummaryLock lock, SimplePeriodDTO period, String paymentType, String deviceType);

    /** The items of the site's orders fulfilled in the period, as one sum; none without any. */
    List<FulfilledItemDTO> getFulfilledItems(Site site, SimplePeriodDTO period);

    /** The items of the site's checkout orders submitted in the period, by SKU. */
    List<PopularOrderItemDTO> getPopularOrderItemFromOrders(Site site, SimplePeriodDTO period);

    /**
     * Stored rows whose hour starts in the request's period, by hour. A request without a site id
     * reads every site. The four methods below work the same way.
     */
    List<OrderSummaryResultDTO> getOrderSummaries(StatisticRequestDTO request);

    List<OrderDeviceSummaryResultDTO> getOrderDeviceSummaries(StatisticRequestDTO request);

    List<OrderPaymentSummaryResultDTO> getOrderPaymentSummaries(StatisticRequestDTO request);

    List<FulfilledItemDTO> getFulfilledItemSummaries(StatisticRequestDTO request);

    List<PopularOrderItemDTO> getPopularOrderItems(StatisticRequestDTO request);
}
