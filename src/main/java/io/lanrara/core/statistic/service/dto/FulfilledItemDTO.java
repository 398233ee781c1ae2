/*
 * Holds the quantity and amount of fulfilled items, built either from a quantity with a Money
 * total or from a stored hourly summary. Only the summary constructor sets availableAt.
 */
package io.lanrara.core.statistic.service.dto;

import io.lanrara.core.statistic.domain.FulfilledItemSummary;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import io.lanrara.common.util.MoneyUtil;

import lombok.Getter;

import org.dalnovan.common.money.Money;

/**
 * The quantity and amount of fulfilled items; from a stored summary, also the hour it covers.
 */
@Getter
public class FulfilledItemDTO {

    /**
     * Not final, because the constructor taking a Money total leaves it null; only rows read from
     * a stored summary carry an hour.
     */
    private LocalDateTime availableAt;
    private final Long quantity;
    private final BigDecimal itemTotal;

    public FulfilledItemDTO(Long quantity, Money itemTotal) {
        this.quantity = quantity;
        // The Money total is turned into its BigDecimal amount, so both constructors expose the
        // same type.
        this.itemTotal = MoneyUtil.getAmount(itemTotal);
    }

    public FulfilledItemDTO(FulfilledItemSummary summary) {
        this.availableAt = summary.getAvailableAt();
        this.quantity = summary.getQuantity();
        this.itemTotal = summary.getItemTotal();
    }
}
