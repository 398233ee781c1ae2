package io.lanrara.common.util.type;

import io.lanrara.common.enumeration.EnumType;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * A unit of time; two times fall in the same period when they read the same down to that unit.
 */
public class TimePeriodType extends EnumType<TimePeriodType> {

    public static final TimePeriodType HOUR = new TimePeriodType(1, "HOUR", "Hour", "시간", "global.type.time.period.type.hour", "yyyyMMddHH");

    private final DateTimeFormatter formatter;

    public TimePeriodType(int order, String type, String friendlyType, String description, String messageKey, String pattern) {
        super(order, type, friendlyType, description, messageKey);
        this.formatter = DateTimeFormatter.ofPattern(pattern);
    }

    public String format(LocalDateTime time) {
        return time.format(formatter);
    }
}
