/*
 * Copies a stored hourly order summary, with its checkout, price, adjustment, fulfillment, tax,
 * cancel and return totals, into a result object for the statistic view.
 */
package io.lanrara.core.statistic.service.dto;

import io.lanrara.core.statistic.domain.OrderSummary;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

import org.springframework.beans.BeanUtils;

/**
 * A stored order summary of one hour.
 */
@Getter
@Setter
public class OrderSummaryResultDTO {

    private LocalDateTime availableAt;
    private Integer checkoutCount;
    private BigDecimal checkoutTotal;
    private BigDecimal subTotal;
    private BigDecimal retailPriceTotal;
    private BigDecimal salePriceTotal;
    private BigDecimal adjustmentTotal;
    private BigDecimal fulfillmentPriceTotal;
    private BigDecimal retailFulfillmentPriceTotal;
    private BigDecimal saleFulfillmentPriceTotal;
    private BigDecimal taxTotal;
    private Integer cancelledCount;
    private BigDecimal cancelledTotal;
    private Integer returnedCount;
    private BigDecimal returnedTotal;

    public OrderSummaryResultDTO(OrderSummary summary) {
        // Spring's BeanUtils fills each field whose name and type match a readable summary
        // property, using the setters from @Setter. A field named differently from the summary
        // property stays null.
        BeanUtils.copyProperties(summary, this);
    }
}
