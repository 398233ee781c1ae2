package io.lanrara.common.jpa.domain.template;

import io.lanrara.common.util.LocalDateTimeUtil;

import java.time.LocalDateTime;

/**
 * An entity in force from {@code availableAt} until {@code availableUntil}; a null bound is open.
 */
public interface AvailableDatetime {

    LocalDateTime getAvailableAt();

    void setAvailableAt(LocalDateTime availableAt);

    LocalDateTime getAvailableUntil();

    void setAvailableUntil(LocalDateTime availableUntil);

    default boolean isAvailableNow() {
        // Both bounds null means the entity is always available.
        return LocalDateTimeUtil.isBetween(getAvailableAt(), getAvailableUntil());
    }
}
