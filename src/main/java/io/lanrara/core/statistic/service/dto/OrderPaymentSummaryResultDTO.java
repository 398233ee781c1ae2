/*
 * Copies a stored payment summary for one hour and payment type into a result object for the
 * statistic view.
 */
package io.lanrara.core.statistic.service.dto;

import io.lanrara.core.statistic.domain.OrderPaymentSummary;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

import org.springframework.beans.BeanUtils;

/**
 * A stored payment summary of one hour and payment type.
 */
@Getter
@Setter
public class OrderPaymentSummaryResultDTO {

    private LocalDateTime availableAt;
    private String paymentType;
    private Integer totalCount;
    private BigDecimal totalAmount;

    public OrderPaymentSummaryResultDTO(OrderPaymentSummary summary) {
        // Only properties whose name and type match are copied, through the setters from @Setter;
        // the others stay null.
        BeanUtils.copyProperties(summary, this);
    }
}
