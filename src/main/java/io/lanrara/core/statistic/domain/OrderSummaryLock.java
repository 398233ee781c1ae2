package io.lanrara.core.statistic.domain;

import io.lanrara.common.util.dto.SimplePeriodDTO;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * The hour being gathered, by its year, month, day and hour strings ("2024", "05", "17", "09").
 */
public interface OrderSummaryLock extends Serializable {

    String getPeriodicYear();

    void setPeriodicYear(String periodicYear);

    String getPeriodicMonth();

    void setPeriodicMonth(String periodicMonth);

    String getPeriodicDay();

    void setPeriodicDay(String periodicDay);

    String getPeriodicHour();

    void setPeriodicHour(String periodicHour);

    /**
     * Set to the gathering JVM's runtime name.
     */
    void setNodeKey(String nodeKey);

    OrderSummaryLock clone();

    /** The lock's hour, from its first to its last microsecond. */
    default SimplePeriodDTO getAvailableDates() {
        // Month, day and hour parse from their zero-padded strings. A value out of range throws
        // DateTimeException.
        LocalDateTime start = LocalDateTime.of(Integer.parseInt(getPeriodicYear()), Integer.parseInt(getPeriodicMonth()),
                Integer.parseInt(getPeriodicDay()), Integer.parseInt(getPeriodicHour()), 0);
        // For "2024", "05", "17", "09" this gives 09:00 to 09:59:59.999999, so 10:00 falls outside
        // a between query on this hour.
        return new SimplePeriodDTO(start, start.plusHours(1).minusNanos(1000));
    }
}
