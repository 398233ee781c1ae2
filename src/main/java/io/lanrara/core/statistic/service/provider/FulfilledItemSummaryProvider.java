/*
 * Stores fulfilled-item figures for one site as FulfilledItemSummary rows and reads them back for
 * the FULFILLED_ITEM view. gather pulls one DTO per item from orderStatisticDao over the lock's
 * available dates and saves a summary stamped with the lock's period values. remove bulk-deletes
 * rows matching those period values, and getStatisticView serves stored rows for a request.
 */
package io.lanrara.core.statistic.service.provider;

import io.lanrara.common.util.dto.SimplePeriodDTO;
import io.lanrara.core.statistic.domain.FulfilledItemSummary;
import io.lanrara.core.statistic.domain.OrderSummaryLock;
import io.lanrara.core.statistic.service.dto.FulfilledItemDTO;
import io.lanrara.core.statistic.service.dto.StatisticQueryContext;
import io.lanrara.core.statistic.service.dto.StatisticRequestDTO;
import io.lanrara.core.statistic.service.dto.StatisticViewDTO;
import io.lanrara.core.statistic.service.type.SummaryViewType;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.site.domain.Site;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class FulfilledItemSummaryProvider extends AbstractOrderStatisticProvider {

	@Override
	public int getPriority() {
		// Ordering among providers follows the view type's order value.
		return SummaryViewType.FULFILLED_ITEM.getOrder();
	}

	@Override
	public void gather(Site site, OrderSummaryLock lock) {

		final SimplePeriodDTO period = lock.getAvailableDates();
		final List<FulfilledItemDTO> dtos = orderStatisticDao.getFulfilledItems(site, period);

		// A null or empty result saves nothing.
		if (CollectionUtils.isNotEmpty(dtos)) {
			for (FulfilledItemDTO dto : dtos) {
				saveFulfilledItems(dto, site, lock);
			}
		}
	}

	private void saveFulfilledItems(FulfilledItemDTO dto, Site site, OrderSummaryLock lock) {

		final FulfilledItemSummary summary = orderStatisticDao.create(FulfilledItemSummary.class);
		summary.setQuantity(dto.getQuantity());
		summary.setItemTotal(dto.getItemTotal());
		// The lock's periodic year, month, day and hour are copied here, the same fields remove
		// matches on.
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

		// The delete filters only on the four periodic fields, so it removes rows of every site in
		// that time slot.
		final String query = "delete from io.lanrara.core.statistic.domain.FulfilledItemSummary os where os.periodicYear = :PERIODIC_YEAR " + " and os.periodicMonth = :PERIODIC_MONTH " + " and os.periodicDay = :PERIODIC_DAY " + " and os.periodicHour = :PERIODIC_HOUR ";
		orderStatisticDao.executeStatisticQuery(new StatisticQueryContext(query, lock));

	}

	@Override
	public boolean isValidViewProvider(StatisticRequestDTO request) {
		// Only a request for the FULFILLED_ITEM view is handled here.
		return request.getViewType().equals(SummaryViewType.FULFILLED_ITEM);
	}

	@Override
	public StatisticViewDTO getStatisticView(StatisticRequestDTO request) {

		final List<FulfilledItemDTO> result = orderStatisticDao.getFulfilledItemSummaries(request);

		// Rows are returned as the result list with no second value.
		return new StatisticViewDTO<>(request, null, result);
	}
}
