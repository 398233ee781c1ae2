/*
 * Period lengths as EnumType constants, each tied to the ChronoUnit that
 * LocalDateTimeUtil.isSamePeriod truncates both times to.
 */
package io.lanrara.common.util.type;

import io.lanrara.common.enumeration.EnumType;

import java.time.temporal.ChronoUnit;

import lombok.Getter;

/**
 * A unit of time by which periods are counted.
 */
@Getter
public class TimePeriodType extends EnumType<TimePeriodType> {

    /**
     * Truncating to HOUR maps 10:15 and 10:59 to 10:00, so isSamePeriod treats them as one period,
     * while 10:59 and 11:00 differ.
     */
    public static final TimePeriodType HOUR = new TimePeriodType(1, "HOUR", "Hour", "시간", "global.type.time.period.type.hour", ChronoUnit.HOURS);
    public static final TimePeriodType DAY = new TimePeriodType(2, "DAY", "Day", "일", "global.type.time.period.type.day", ChronoUnit.DAYS);
    /**
     * LocalDateTime.truncatedTo rejects units longer than a day, so WEEK, MONTH and YEAR make
     * isSamePeriod throw UnsupportedTemporalTypeException.
     */
    public static final TimePeriodType WEEK = new TimePeriodType(3, "WEEK", "Week", "주", "global.type.time.period.type.week", ChronoUnit.WEEKS);
    public static final TimePeriodType MONTH = new TimePeriodType(4, "MONTH", "Month", "월", "global.type.time.period.type.month", ChronoUnit.MONTHS);
    public static final TimePeriodType YEAR = new TimePeriodType(5, "YEAR", "Year", "년", "global.type.time.period.type.year", ChronoUnit.YEARS);

    /**
     * Read through Lombok's getUnit().
     */
    private final ChronoUnit unit;

    public TimePeriodType(int order, String type, String friendlyType, String description, String messageKey, ChronoUnit unit) {
        super(order, type, friendlyType, description, messageKey);
        this.unit = unit;
    }
}
