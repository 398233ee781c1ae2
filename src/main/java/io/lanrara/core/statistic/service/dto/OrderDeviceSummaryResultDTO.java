/*
 * Copies a stored order summary for one hour and device type into a result object for the
 * statistic view.
 */
package io.lanrara.core.statistic.service.dto;

import io.lanrara.core.statistic.domain.OrderDeviceSummary;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

import org.springframework.beans.BeanUtils;

/**
 * A stored order summary of one hour and device type.
 */
@Getter
@Setter
public class OrderDeviceSummaryResultDTO {

    private LocalDateTime availableAt;
    private String deviceType;
    private Integer checkoutCount;
    private BigDecimal checkoutTotal;
    private Integer cancelledCount;
    private BigDecimal cancelledTotal;
    private Integer returnedCount;
    private BigDecimal returnedTotal;

    public OrderDeviceSummaryResultDTO(OrderDeviceSummary summary) {
        // Spring's BeanUtils copies each readable property of the summary to a writable property
        // of the same name and a compatible type here, using the setters from @Setter; fields
        // without a match stay null.
        BeanUtils.copyProperties(summary, this);
    }
}
