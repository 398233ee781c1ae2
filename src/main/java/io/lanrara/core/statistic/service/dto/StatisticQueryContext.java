package io.lanrara.core.statistic.service.dto;

import io.lanrara.core.statistic.domain.OrderSummaryLock;

import java.util.Map;

import lombok.Getter;

/**
 * A statistic query with the lock's year, month, day and hour as its parameters.
 */
@Getter
public class StatisticQueryContext {

    private final String query;
    private final Map<String, Object> parameters;

    public StatisticQueryContext(String query, OrderSummaryLock lock) {
        this.query = query;
        // Map.of throws on a null value, so the lock's year, month, day and hour must all be set.
        this.parameters = Map.of("PERIODIC_YEAR", lock.getPeriodicYear(), "PERIODIC_MONTH", lock.getPeriodicMonth(),
                "PERIODIC_DAY", lock.getPeriodicDay(), "PERIODIC_HOUR", lock.getPeriodicHour());
    }
}
