package io.lanrara.core.statistic.service.provider;

import io.lanrara.core.statistic.dao.OrderStatisticDao;
import io.lanrara.core.statistic.domain.OrderSummaryLock;
import io.lanrara.core.statistic.service.dto.StatisticRequestDTO;
import io.lanrara.core.statistic.service.dto.StatisticViewDTO;

import javax.annotation.Resource;

import org.dalnovan.common.site.domain.Site;

/**
 * One kind of hourly statistic: gathers its rows for a site and an hour, removes an hour's rows,
 * and answers the view requests it is valid for.
 */
public abstract class AbstractOrderStatisticProvider {

    @Resource(name = "rcmOrderStatisticDao")
    protected OrderStatisticDao orderStatisticDao;

    /** Lower runs first. */
    public abstract int getPriority();

    /**
     * Writes this statistic's rows for one site and for the hour the lock names.
     */
    public abstract void gather(Site site, OrderSummaryLock lock);

    public abstract void remove(OrderSummaryLock lock);

    /**
     * True when this provider serves the request's view.
     */
    public abstract boolean isValidViewProvider(StatisticRequestDTO request);

    /**
     * Called for a request that this provider reports as valid.
     */
    public abstract StatisticViewDTO getStatisticView(StatisticRequestDTO request);
}
