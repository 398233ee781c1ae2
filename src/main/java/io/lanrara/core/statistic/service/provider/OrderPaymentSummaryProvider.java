/*
 * Builds one OrderPaymentSummary per payment type for a site and time slot, and reads these rows
 * back for the ORDER_PAYMENT view. For each type from PaymentType, gather runs one checkout query
 * over the lock's available dates, filtered by that payment type, and saves its count and checkout
 * total stamped with the lock's period values. remove bulk-deletes the rows of the lock's slot,
 * and getStatisticView reads stored rows for a request.
 */
package io.lanrara.core.statistic.service.provider;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.util.dto.SimplePeriodDTO;
import io.lanrara.core.statistic.domain.OrderPaymentSummary;
import io.lanrara.core.statistic.domain.OrderSummaryLock;
import io.lanrara.core.statistic.service.dto.OrderPaymentSummaryResultDTO;
import io.lanrara.core.statistic.service.dto.OrderSummaryAmountDTO;
import io.lanrara.core.statistic.service.dto.StatisticQueryContext;
import io.lanrara.core.statistic.service.dto.StatisticRequestDTO;
import io.lanrara.core.statistic.service.dto.StatisticViewDTO;
import io.lanrara.core.statistic.service.type.SummaryViewType;

import java.util.List;

import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.site.domain.Site;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class OrderPaymentSummaryProvider extends AbstractOrderStatisticProvider {

	@Override
	public int getPriority() {
		return SummaryViewType.ORDER_PAYMENT.getOrder();
	}

	@Override
	public void gather(Site site, OrderSummaryLock lock) {

		final SimplePeriodDTO period = lock.getAvailableDates();
		// Every listed payment type gets its own row, even when no order used it.
		final List<EnumType> paymentTypes = PaymentType.getTypes(PaymentType.class);

		for (EnumType type : paymentTypes) {

			final String paymentType = type.getType();
			OrderPaymentSummary summary = orderStatisticDao.create(OrderPaymentSummary.class);

			// The payment type is passed and the device type left null, so only payment narrows
			// the query.
			final OrderSummaryAmountDTO dto = orderStatisticDao.getCheckoutStatistic(site, lock, period, paymentType, null);

			// Only the checkout total and count are kept here; no cancel or return figures are
			// stored per payment.
			summary.setTotalAmount(dto.getCheckoutTotal());
			summary.setTotalCount(dto.getCount());
			summary.setPaymentType(paymentType);

			summary.setPeriodicValues(lock);
			summary.setSite(site);
			summary.setSiteMarker(site.getSiteMarker());

			// A failed save is printed and thrown on, so the gather fails.
			try {
				// A save failure ends the loop, so the later payment types are not stored.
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

		// The delete has no site condition and removes every site's payment rows for the slot.
		final String query = "delete from io.lanrara.core.statistic.domain.OrderPaymentSummary os where os.periodicYear = :PERIODIC_YEAR " + " and os.periodicMonth = :PERIODIC_MONTH " + " and os.periodicDay = :PERIODIC_DAY " + " and os.periodicHour = :PERIODIC_HOUR ";
		orderStatisticDao.executeStatisticQuery(new StatisticQueryContext(query, lock));

	}

	@Override
	public boolean isValidViewProvider(StatisticRequestDTO request) {
		// Only a request for the ORDER_PAYMENT view is handled here.
		return request.getViewType().equals(SummaryViewType.ORDER_PAYMENT);
	}

	@Override
	public StatisticViewDTO getStatisticView(StatisticRequestDTO request) {

		final List<OrderPaymentSummaryResultDTO> result = orderStatisticDao.getOrderPaymentSummaries(request);

		return new StatisticViewDTO<>(request, null, result);
	}
}
