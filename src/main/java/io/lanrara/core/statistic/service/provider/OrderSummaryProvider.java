/*
 * Builds a single OrderSummary per site and time slot and reads these rows back for the ORDER
 * view. gather runs the checkout query with no payment or device filter and copies its price,
 * fulfillment, adjustment and tax totals. It adds cancel and return figures from two claim
 * queries, stamps the lock's period values and saves the row. remove bulk-deletes the rows of the
 * lock's slot, and getStatisticView reads stored rows for a request.
 */
package io.lanrara.core.statistic.service.provider;

import io.lanrara.common.util.dto.SimplePeriodDTO;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.statistic.domain.OrderSummary;
import io.lanrara.core.statistic.domain.OrderSummaryLock;
import io.lanrara.core.statistic.service.dto.OrderSummaryAmountDTO;
import io.lanrara.core.statistic.service.dto.OrderSummaryResultDTO;
import io.lanrara.core.statistic.service.dto.SimpleStatisticResultDTO;
import io.lanrara.core.statistic.service.dto.StatisticQueryContext;
import io.lanrara.core.statistic.service.dto.StatisticRequestDTO;
import io.lanrara.core.statistic.service.dto.StatisticViewDTO;
import io.lanrara.core.statistic.service.type.SummaryViewType;

import java.util.List;

import org.dalnovan.common.site.domain.Site;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class OrderSummaryProvider extends AbstractOrderStatisticProvider {

	@Override
	public int getPriority() {
		return SummaryViewType.ORDER.getOrder();
	}

	@Override
	public void gather(Site site, OrderSummaryLock lock) {

		// Unlike the per-type providers, one row covers all orders of the site in the slot.
		final OrderSummary summary = orderStatisticDao.create(OrderSummary.class);
		final SimplePeriodDTO period = lock.getAvailableDates();

		// The two null arguments leave payment type and device type unfiltered.
		final OrderSummaryAmountDTO dto = orderStatisticDao.getCheckoutStatistic(site, lock, period, null, null);

		summary.setCheckoutCount(dto.getCount());
		summary.setCheckoutTotal(dto.getCheckoutTotal());
		summary.setSubTotal(dto.getSubTotal());
		summary.setRetailPriceTotal(dto.getRetailPrice());
		summary.setSalePriceTotal(dto.getSalePrice());
		// The offer amount from the checkout query is stored as the adjustment total.
		summary.setAdjustmentTotal(dto.getOfferAmount());
		// Fulfillment charges are stored three ways: the total, the retail price and the sale
		// price.
		summary.setFulfillmentPriceTotal(dto.getTotalFulfillmentCharges());
		summary.setRetailFulfillmentPriceTotal(dto.getRetailFulfillmentPrice());
		summary.setSaleFulfillmentPriceTotal(dto.getSaleFulfillmentPrice());
		summary.setTaxTotal(dto.getTotalTax());

		// Cancel and return claims each come from their own query with the same period and no type
		// filters.
		final SimpleStatisticResultDTO cancelDTO = orderStatisticDao.getClaimStatistic(ClaimType.CANCEL, site, lock, period, null, null);
		summary.setCancelledCount(cancelDTO.getCount());
		summary.setCancelledTotal(cancelDTO.getAmount());

		final SimpleStatisticResultDTO returnDTO = orderStatisticDao.getClaimStatistic(ClaimType.RETURN, site, lock, period, null, null);
		summary.setReturnedCount(returnDTO.getCount());
		summary.setReturnedTotal(returnDTO.getAmount());

		// The lock's periodic year, month, day and hour are stamped here, the fields remove later
		// matches.
		summary.setPeriodicValues(lock);
		summary.setSite(site);
		summary.setSiteMarker(site.getSiteMarker());

		// A failed save is printed and thrown on, so the gather fails.
		try {
			orderStatisticDao.save(summary);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	@Transactional(value = "rcmTransactionManager")
	public void remove(OrderSummaryLock lock) {

		// The delete matches only the four periodic fields, with no site condition, so every
		// site's row for the slot goes.
		final String query = "delete from io.lanrara.core.statistic.domain.OrderSummary os where os.periodicYear = :PERIODIC_YEAR " + " and os.periodicMonth = :PERIODIC_MONTH " + " and os.periodicDay = :PERIODIC_DAY " + " and os.periodicHour = :PERIODIC_HOUR ";
		orderStatisticDao.executeStatisticQuery(new StatisticQueryContext(query, lock));

	}

	@Override
	public boolean isValidViewProvider(StatisticRequestDTO request) {
		// Only a request for the ORDER view is handled here.
		return request.getViewType().equals(SummaryViewType.ORDER);
	}

	@Override
	public StatisticViewDTO getStatisticView(StatisticRequestDTO request) {

		final List<OrderSummaryResultDTO> result = orderStatisticDao.getOrderSummaries(request);

		// Rows are returned as the result list with no second value.
		return new StatisticViewDTO<>(request, null, result);
	}
}
