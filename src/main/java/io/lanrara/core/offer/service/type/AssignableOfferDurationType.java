package io.lanrara.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

import java.time.LocalDateTime;

/**
 * How long an issued coupon lasts: the assignable offer's own window, or a number of days from
 * the moment it is issued.
 */
public class AssignableOfferDurationType extends EnumType<AssignableOfferDurationType> {

    public static final AssignableOfferDurationType SPECIFIC = new AssignableOfferDurationType(1, "SPECIFIC", "Specific", "지정 기간", "global.type.assignable.offer.duration.type.specific");
    public static final AssignableOfferDurationType UPTO_DAYS = new AssignableOfferDurationType(2, "UPTO_DAYS", "Up to days", "발급일로부터 일수", "global.type.assignable.offer.duration.type.upto.days");

    public AssignableOfferDurationType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    /**
     * UPTO_DAYS starts at the moment of the call and ignores the offer's own start; SPECIFIC keeps
     * availableAt.
     */
    public LocalDateTime getStartDate(LocalDateTime availableAt) {
        return UPTO_DAYS.equals(this) ? LocalDateTime.now() : availableAt;
    }

    /** With UPTO_DAYS, a null day count leaves the end open. */
    public LocalDateTime getEndDate(LocalDateTime availableUntil, Integer uptoDay) {
        if (UPTO_DAYS.equals(this)) {
            // Counted from now, not from availableAt; for example, an uptoDay of 7 called at noon
            // ends at noon seven days later.
            return uptoDay == null ? null : LocalDateTime.now().plusDays(uptoDay);
        }
        return availableUntil;
    }
}
