package io.lanrara.common.util;

import io.lanrara.common.util.type.TimePeriodType;

import java.time.LocalDateTime;

public final class LocalDateTimeUtil {

    private LocalDateTimeUtil() {
    }

    /** Whether now lies in the window; a null bound leaves that side open. */
    public static boolean isBetween(LocalDateTime availableAt, LocalDateTime availableUntil) {
        return isBetween(availableAt, availableUntil, LocalDateTime.now(), true);
    }

    /** Whether the time lies in the window, bounds included or not; a null bound is open. */
    public static boolean isBetween(LocalDateTime availableAt, LocalDateTime availableUntil, LocalDateTime time, boolean inclusive) {
        boolean afterStart = availableAt == null || time.isAfter(availableAt) || (inclusive && time.isEqual(availableAt));
        boolean beforeEnd = availableUntil == null || time.isBefore(availableUntil) || (inclusive && time.isEqual(availableUntil));
        return afterStart && beforeEnd;
    }

    /** Whether more than the minutes have passed since the time; a null time has always elapsed. */
    public static boolean hasElapsed(LocalDateTime time, long minutes) {
        return time == null || time.plusMinutes(minutes).isBefore(LocalDateTime.now());
    }

    /** Whether both times fall in the same period of the type, such as the same hour. */
    public static boolean isSamePeriod(LocalDateTime first, LocalDateTime second, TimePeriodType periodType) {
        return periodType.format(first).equals(periodType.format(second));
    }
}
