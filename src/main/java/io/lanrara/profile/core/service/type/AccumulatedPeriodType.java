/*
 * Defines four look-back spans as EnumType constants. Each carries a month count that
 * getRestrictDate subtracts from a reference time to build the period ending at that time.
 */
package io.lanrara.profile.core.service.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.util.dto.SimplePeriodDTO;

import java.time.LocalDateTime;

/**
 * A span of recent months over which a customer's orders are accumulated.
 */
public class AccumulatedPeriodType extends EnumType<AccumulatedPeriodType> {

    public static final AccumulatedPeriodType ONE_MONTH = new AccumulatedPeriodType(1, "ONE_MONTH", "Last Month", "최근 1개월", "global.type.accumulated.period.type.one.month", 1);
    public static final AccumulatedPeriodType THREE_MONTHS = new AccumulatedPeriodType(2, "THREE_MONTHS", "Last 3 Months", "최근 3개월", "global.type.accumulated.period.type.three.months", 3);
    public static final AccumulatedPeriodType SIX_MONTHS = new AccumulatedPeriodType(3, "SIX_MONTHS", "Last 6 Months", "최근 6개월", "global.type.accumulated.period.type.six.months", 6);
    /**
     * A year is given as 12 months, so it goes through the same minusMonths path as the shorter
     * spans.
     */
    public static final AccumulatedPeriodType ONE_YEAR = new AccumulatedPeriodType(4, "ONE_YEAR", "Last Year", "최근 1년", "global.type.accumulated.period.type.one.year", 12);

    private final int months;

    public AccumulatedPeriodType(int order, String type, String friendlyType, String description, String messageKey, int months) {
        super(order, type, friendlyType, description, messageKey);
        this.months = months;
    }

    /** The period that ends at the time and starts the type's months before it. */
    public SimplePeriodDTO getRestrictDate(LocalDateTime compareDate) {
        // minusMonths keeps the time of day and clamps the day to fit the shorter month. So the
        // last day of a 31-day month minus ONE_MONTH lands on the last day of the month before,
        // and THREE_MONTHS starts three months back.
        return new SimplePeriodDTO(compareDate.minusMonths(months), compareDate);
    }
}
