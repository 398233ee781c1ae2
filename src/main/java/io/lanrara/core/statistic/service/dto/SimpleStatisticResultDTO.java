package io.lanrara.core.statistic.service.dto;

import io.lanrara.common.util.NumberUtil;

import java.math.BigDecimal;

import lombok.Getter;

import org.dalnovan.common.money.Money;

/**
 * An amount with its item count and order count; sums over no rows count as zero.
 */
@Getter
public class SimpleStatisticResultDTO {

    private final Integer itemCount;
    private final BigDecimal amount;
    private Integer count;

    /**
     * A null amount, as a sum over no rows gives, becomes zero.
     */
    public SimpleStatisticResultDTO(Long itemCount, Money amount) {
        this.itemCount = NumberUtil.getInteger(itemCount);
        this.amount = amount == null ? BigDecimal.ZERO : amount.getAmount();
    }

    /**
     * The order count is set separately; returns this for chaining.
     */
    public SimpleStatisticResultDTO withCount(int count) {
        this.count = count;
        return this;
    }
}
