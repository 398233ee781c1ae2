/*
 * Builds one OrderDeviceSummary per device type for a site and time slot, and reads these rows
 * back for the ORDER_DEVICE view. For each type from DeviceType, gather makes three DAO queries
 * over the lock's available dates: checkouts, cancel claims and return claims, each filtered by
 * that device type. It combines the three results into one row and saves it. remove bulk-deletes
 * the rows of the lock's slot, and getStatisticView reads stored rows for a request.
 */
package io.lanrara.core.statistic.service.provider;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.util.dto.SimplePeriodDTO;
import io.lanrara.common.util.type.DeviceType;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.statistic.domain.OrderDeviceSummary;
import io.lanrara.core.statistic.domain.OrderSummaryLock;
import io.lanrara.core.statistic.service.dto.OrderDeviceSummaryResultDTO;
import io.lanrara.core.statistic.service.dto.OrderSummaryAmountDTO;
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
public class OrderDeviceSummaryProvider extends AbstractOrderStatisticProvider {

	@Override
	public int getPriority() {
		return SummaryViewType.ORDER_DEVICE.getOrder();
	}

	@Override
	public void gather(Site site, OrderSummaryLock lock) {

		final SimplePeriodDTO period = lock.getAvailableDates();
		// Every listed device type gets a saved row, even when all of its counts are zero.
		final List<EnumType> deviceTypes = DeviceType.getTypes(DeviceType.class);

		for (EnumType type : deviceTypes) {

			final String deviceType = type.getType();
			OrderDeviceSummary summary = orderStatisticDao.create(OrderDeviceSummary.class);

			// The null argument leaves payment type unfiltered; only device type narrows the
			// checkout query.
			final OrderSummaryAmountDTO dto = orderStatisticDao.getCheckoutStatistic(site, lock, period, null, deviceType);
			summary.setCheckoutCount(dto.getCount());
			summary.setCheckoutTotal(dto.getCheckoutTotal());

			// Cancel and return figures come from separate claim queries on the same device type
			// and period.
			final SimpleStatisticResultDTO cancelDTO = orderStatisticDao.getClaimStatistic(ClaimType.CANCEL, site, lock, period, null, deviceType);
			summary.setCancelledCount(cancelDTO.getCount());
			summary.setCancelledTotal(cancelDTO.getAmount());

			final SimpleStatisticResultDTO returnDTO = orderStatisticDao.getClaimStatistic(ClaimType.RETURN, site, lock, period, null, deviceType);
			summary.setReturnedCount(returnDTO.getCount());
			summary.setReturnedTotal(returnDTO.getAmount());

			summary.setDeviceType(deviceType);

			// The lock's periodic fields are stamped here, so the row is found by remove.
			summary.setPeriodicValues(lock);
			summary.setSite(site);
			summary.setSiteMarker(site.getSiteMarker());

			// A failed save is printed and thrown on, so the gather fails.
			try {
				// A save failure stops the loop, so the remaining device types get no row.
				orderStatisticDao.save(summary);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	@Transactional(value = "rcmTransactionManager")
	public void remove(OrderSummaryLock lock) {

		// The query has no site condition and clears the slot's rows for all sites and device
		// types.
		final String query = "delete from io.lanrara.core.statistic.domain.OrderDeviceSummary os where os.periodicYear = :PERIODIC_YEAR " + " and os.periodicMonth = :PERIODIC_MONTH " + " and os.periodicDay = :PERIODIC_DAY " + " and os.periodicHour = :PERIODIC_HOUR ";
		orderStatisticDao.executeStatisticQuery(new StatisticQueryContext(query, lock));

	}

	@Override
	public boolean isValidViewProvider(StatisticRequestDTO request) {
		// Only a request for the ORDER_DEVICE view is handled here.
		return request.getViewType().equals(SummaryViewType.ORDER_DEVICE);
	}

	@Override
	public StatisticViewDTO getStatisticView(StatisticRequestDTO request) {

		final List<OrderDeviceSummaryResultDTO> result = orderStatisticDao.getOrderDeviceSummaries(request);

		return new StatisticViewDTO<>(request, null, result);
	}
}
