package io.lanrara.common.util.dto;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A period between two times, both included; a null bound leaves that side open.
 */
@Getter
@AllArgsConstructor
public class SimplePeriodDTO implements Serializable {

    /**
     * Matches LocalDateTimeUtil.isBetween with inclusive set to true.
     */
    private LocalDateTime availableAt;
    private LocalDateTime availableUntil;
}
