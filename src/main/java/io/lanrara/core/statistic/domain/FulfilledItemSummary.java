package io.lanrara.core.statistic.domain;

import java.math.BigDecimal;

/**
 * The items of a site's orders that were fulfilled in one hour.
 */
public interface FulfilledItemSummary extends PeriodicStatistic {

    /**
     * A sum over many fulfilled details, held as a Long.
     */
    Long getQuantity();

    void setQuantity(Long quantity);

    BigDecimal getItemTotal();

    void setItemTotal(BigDecimal itemTotal);
}
