package io.lanrara.core.statistic.service;

import io.lanrara.core.statistic.domain.OrderSummaryLock;
import io.lanrara.core.statistic.service.dto.StatisticRequestDTO;
import io.lanrara.core.statistic.service.dto.StatisticViewDTO;

import java.time.LocalDateTime;

/**
 * Gathers the hourly order statistics through the providers and serves their views.
 */
public interface OrderStatisticService {

    /**
     * Takes the lock of the hour of the time and has each provider, in priority order, remove
     * the hour's rows and gather them again for every site.
     */
    OrderSummaryLock gather(LocalDateTime time);

    /** The view of the first provider valid for the request; null where none is. */
    StatisticViewDTO getStatisticView(StatisticRequestDTO request);
}
