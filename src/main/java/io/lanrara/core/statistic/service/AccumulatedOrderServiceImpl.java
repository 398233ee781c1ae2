/*
 * Recomputes a customer's accumulated order statistics and saves them on the customer, both per
 * period type and as overall totals, for fulfilled items and then for completed items.
 * calculateAccumulatedOrders is the entry point and acts only on a non-null, active customer.
 * Unless forced, a customer with no checkout orders is stamped and saved at once. Otherwise it
 * compares the stored version code with the DAO's and recalculates only when they differ. The
 * fulfilled pass and then the completed pass each merge period results into the customer's own
 * map, fetch totals with a separate DAO query and save the customer through customerService.
 */
package io.lanrara.core.statistic.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.util.type.TimePeriodType;
import io.lanrara.core.order.service.dto.OrderSearchForm;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.statistic.dao.AccumulatedOrderDao;
import io.lanrara.core.statistic.service.dto.SimpleStatisticResultDTO;
import io.lanrara.profile.core.domain.AccumulatedOrder;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirm;
import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmAccumulatedOrderService")
public class AccumulatedOrderServiceImpl implements AccumulatedOrderService {

	private static final Logger log = LoggerFactory.getLogger(AccumulatedOrderServiceImpl.class);

	@Resource(name = "rcmAccumulatedOrderDao")
	protected AccumulatedOrderDao accumulatedOrderDao;

	@Resource(name = "rcmTransactionManager")
	protected PlatformTransactionManager transactionManager;

	@Resource(name = "blCustomerService")
	protected CustomerService customerService;

	@Resource(name = "blOrderService")
	protected OrderService orderService;

	@Override
	@Transactional("rcmTransactionManager")
	public Customer calculateAccumulatedOrders(Customer customer, boolean forced) {

		// Any other customer, null object or inactive, is returned unchanged without touching the
		// DAO or saving.
		if (!customer.isNullCustomer() && customer.isActiveUser()) {

			try {

				// forced = true skips this order count, so the version comparison below always
				// decides.
				if (!forced) {
					OrderSearchForm substitutionForm = new OrderSearchForm();
					substitutionForm.setCustomer(customer);
					int totalOrderCount = orderService.getCheckoutOrdersCount(substitutionForm);
					// With zero checkout orders the version code "0" and the current time are
					// saved, and no aggregation query runs.
					if (totalOrderCount == 0) {
						customer.setAccumulatedOrderVersionCode("0");
						customer.setLastAggregatedAt(LocalDateTime.now());
						return customerService.saveCustomer(customer);
					}
				}

				String versionCode = getAccumulatedOrderVersionCode(customer);

				// StringUtils.equals is null-safe, so a null stored code and a null DAO code count
				// as equal and nothing is recalculated. For example, a stored "0" against a DAO
				// "17" triggers both passes.
				if (!StringUtils.equals(customer.getAccumulatedOrderVersionCode(), versionCode)) {
					// The new code is set before the passes so the first save persists it; the
					// same-hour branch in the fulfilled pass clears it to null again.
					customer.setAccumulatedOrderVersionCode(versionCode);
					customer = calculateAccumulatedOrder(customer);
					// The completed pass works on the customer returned by the fulfilled pass's
					// save, so its changes build on that saved state.
					customer = calculateAccumulatedOrderConfirm(customer);
				}

			} catch (Exception e) {
				// The error is logged as a message and a detail line, then the same exception is
				// rethrown to the caller.
				ErrorDTO error = new ErrorDTO(e);
				log.error(error.getMessage());
				log.error(error.getDetailMessage());
				throw e;
			}
		}

		return customer;

	}

	protected String getAccumulatedOrderVersionCode(Customer customer) {
		return accumulatedOrderDao.getAccumulatedOrderVersionCode(customer);
	}

	/**
	 * Fulfilled pass: it merges per-period fulfilled statistics, then writes the fulfilled totals
	 * and stamps lastAggregatedAt through one save.
	 */
	protected Customer calculateAccumulatedOrder(Customer customer) {

		LocalDateTime lastAggregatedAt = customer.getLastAggregatedAt();

		// Skips the fulfilled pass when the last aggregation fell in the same hour as now; the
		// completed pass still runs, and saves no version code, so a later call recalculates.
		if (lastAggregatedAt != null)
			if (LocalDateTimeUtil.isSamePeriod(lastAggregatedAt, LocalDateTime.now(), TimePeriodType.HOUR)) {
				customer.setAccumulatedOrderVersionCode(null);
				return customer;
			}

		Map<AccumulatedPeriodType, SimpleStatisticResultDTO> dtoMap = accumulatedOrderDao.calculateAccumulatedOrder(customer, FulfillmentGroupItemDetailType.FULFILLED);

		if (MapUtils.isNotEmpty(dtoMap)) {

			// A null or empty map is replaced by a new HashMap; a non-empty one is updated in
			// place.
			Map<String, AccumulatedOrder> accumulatedOrders = customer.getAccumulatedOrders();

			if (MapUtils.isEmpty(accumulatedOrders))
				accumulatedOrders = new HashMap<>();

			for (Map.Entry<AccumulatedPeriodType, SimpleStatisticResultDTO> entry : dtoMap.entrySet()) {

				// Entries are keyed by the period type's string. A period type that the DAO no
				// longer returns keeps its old values.
				String key = entry.getKey().getType();
				AccumulatedOrder accumulatedOrder;

				if (accumulatedOrders.containsKey(key)) {
					accumulatedOrder = accumulatedOrders.get(key);
				} else {
					// For a period type seen for the first time, a new entity is made through the
					// DAO and linked to the customer and its period type.
					accumulatedOrder = accumulatedOrderDao.createAccumulatedOrder();
					accumulatedOrder.setCustomer(customer);
					accumulatedOrder.setAccumulatedPeriodType(entry.getKey());
				}

				accumulatedOrder.setAmount(new Money(entry.getValue().getAmount()));
				accumulatedOrder.setCount(entry.getValue().getCount());
				accumulatedOrder.setItemCount(entry.getValue().getItemCount());

				accumulatedOrders.put(key, accumulatedOrder);

			}

			customer.setAccumulatedOrders(accumulatedOrders);

		}

		// Totals come from their own DAO query, not from summing the map. This query runs even
		// when dtoMap is empty.
		SimpleStatisticResultDTO totalDTO = accumulatedOrderDao.getAccumulatedOrderTotal(customer, FulfillmentGroupItemDetailType.FULFILLED);
		BigDecimal total = totalDTO.getAmount();
		Integer totalCount = totalDTO.getCount();
		Integer itemTotalCount = totalDTO.getItemCount();
		Money aggregateTotal = new Money(total);

		return saveAccumulatedOrderStatistic(customer, aggregateTotal, totalCount, itemTotalCount);

	}

	/**
	 * Completed pass: it has the same merge as the fulfilled pass but no same-hour check, and it
	 * leaves lastAggregatedAt as it is.
	 */
	protected Customer calculateAccumulatedOrderConfirm(Customer customer) {

		Map<AccumulatedPeriodType, SimpleStatisticResultDTO> dtoMap = accumulatedOrderDao.calculateAccumulatedOrder(customer, FulfillmentGroupItemDetailType.COMPLETED);

		if (MapUtils.isNotEmpty(dtoMap)) {

			Map<String, AccumulatedOrderConfirm> accumulatedOrderConfirms = customer.getAccumulatedOrderConfirms();

			if (MapUtils.isEmpty(accumulatedOrderConfirms))
				accumulatedOrderConfirms = new HashMap<>();

			for (Map.Entry<AccumulatedPeriodType, SimpleStatisticResultDTO> entry : dtoMap.entrySet()) {

				String key = entry.getKey().getType();
				AccumulatedOrderConfirm confirm;

				if (accumulatedOrderConfirms.containsKey(key)) {
					confirm = accumulatedOrderConfirms.get(key);
				} else {
					confirm = accumulatedOrderDao.createAccumulatedOrderConfirm();
					confirm.setCustomer(customer);
					confirm.setAccumulatedPeriodType(entry.getKey());
				}

				confirm.setAmount(new Money(entry.getValue().getAmount()));
				confirm.setCount(entry.getValue().getCount());
				confirm.setItemCount(entry.getValue().getItemCount());

				accumulatedOrderConfirms.put(key, confirm);

			}

			customer.setAccumulatedOrderConfirms(accumulatedOrderConfirms);

		}

		SimpleStatisticResultDTO totalDTO = accumulatedOrderDao.getAccumulatedOrderTotal(customer, FulfillmentGroupItemDetailType.COMPLETED);
		BigDecimal total = totalDTO.getAmount();
		Integer totalCount = totalDTO.getCount();
		Integer totalItemCount = totalDTO.getItemCount();
		Money aggregateTotal = new Money(total);

		return saveAccumulatedOrderConfirmStatistic(customer, aggregateTotal, totalCount, totalItemCount);

	}

	/**
	 * Stores the fulfilled totals and sets lastAggregatedAt to now, the time the same-hour check
	 * reads on the next call.
	 */
	protected Customer saveAccumulatedOrderStatistic(Customer customer, Money total, Integer count, Integer itemTotalCount) {

		if (customer.getAccumulatedOrderTotal() == null)
			customer.setAccumulatedOrderTotal(BigDecimal.ZERO);

		// The amount taken from the Money total replaces any earlier value, including the zero set
		// just above.
		customer.setAccumulatedOrderTotal(total.getAmount());
		customer.setAccumulatedOrderCount(count);
		customer.setAccumulatedOrderItemCount(itemTotalCount);
		customer.setLastAggregatedAt(LocalDateTime.now());

		return customerService.saveCustomer(customer);

	}

	/**
	 * Stores the completed totals. Unlike the fulfilled save, it does not touch lastAggregatedAt.
	 */
	protected Customer saveAccumulatedOrderConfirmStatistic(Customer customer, Money total, Integer count, Integer itemTotalCount) {

		if (customer.getAccumulatedOrderConfirmTotal() == null)
			customer.setAccumulatedOrderConfirmTotal(BigDecimal.ZERO);

		customer.setAccumulatedOrderConfirmTotal(total.getAmount());
		customer.setAccumulatedOrderConfirmCount(count);
		customer.setAccumulatedOrderConfirmItemCount(itemTotalCount);

		return customerService.saveCustomer(customer);

	}
}
