package io.lanrara.common.util;

import io.lanrara.common.util.type.TimePeriodType;

import java.time.LocalDateTime;
import java.time.temporal.TemporalAccessor;

public final class LocalDateTimeUtil {

    private LocalDateTimeUtil() {
    }

    /** Whether now lies in the window; a null bound leaves that side open. */
    public static boolean isBetween(LocalDateTime availableAt, LocalDateTime availableUntil) {
        return isBetween(availableAt, availableUntil, LocalDateTime.now(), true);
    }

    /** Whether the time lies in the window, bounds included or not; a null bound is open. */
    public static boolean isBetween(LocalDateTime availableAt, LocalDateTime availableUntil, LocalDateTime time, boolean inclusive) {
        // With inclusive false, a time equal to a bound falls outside. Two null bounds always give
        // true.
        boolean afterStart = availableAt == null || time.isAfter(availableAt) || (inclusive && time.isEqual(availableAt));
        boolean beforeEnd = availableUntil == null || time.isBefore(availableUntil) || (inclusive && time.isEqual(availableUntil));
        return afterStart && beforeEnd;
    }

    /** Whether more than the minutes have passed since the time; a null time has always elapsed. */
    public static boolean hasElapsed(LocalDateTime time, long minutes) {
        // Strictly more: a time of 10:00 with 30 minutes counts as elapsed only after 10:30.
        return time == null || time.plusMinutes(minutes).isBefore(LocalDateTime.now());
    }

    /** The date-time as a local date-time, null for null. */
    public static LocalDateTime getLocalDateTime(TemporalAccessor temporal) {
        // Throws DateTimeException if the value lacks a date or a time, as a LocalDate does.
        return temporal == null ? null : LocalDateTime.from(temporal);
    }

    public static LocalDateTime getStartOfDay(LocalDateTime time) {
        // 14:35 on a date gives 00:00 on that same date.
        return time.toLocalDate().atStartOfDay();
    }

    /** Whether both times fall in the same period of the type, such as the same hour (up to a day). */
    public static boolean isSamePeriod(LocalDateTime first, LocalDateTime second, TimePeriodType periodType) {
        // truncatedTo takes no unit longer than a day, so WEEK, MONTH and YEAR throw
        // UnsupportedTemporalTypeException here.
        return first.truncatedTo(periodType.getUnit()).equals(second.truncatedTo(periodType.getUnit()));
    }
}
