package io.lanrara.core.statistic.service.dto;

import io.lanrara.common.util.dto.SimplePeriodDTO;
import io.lanrara.core.statistic.service.type.SummaryViewType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A request for the stored rows of a view whose hours start in the period, of one site or, with
 * no site id, of all.
 */
@Getter
@AllArgsConstructor
public class StatisticRequestDTO {

    /**
     * Selects the view, and so the provider that answers.
     */
    private SummaryViewType viewType;
    /**
     * Null asks for all sites.
     */
    private Long siteId;
    private SimplePeriodDTO period;
}
