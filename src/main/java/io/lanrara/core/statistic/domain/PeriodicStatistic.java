package io.lanrara.core.statistic.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

import org.dalnovan.common.site.domain.Site;

/**
 * A row of statistics for one site and one gathered hour.
 */
public interface PeriodicStatistic extends Serializable {

    /** Copies the lock's year, month, day and hour, and its time window. */
    void setPeriodicValues(OrderSummaryLock lock);

    /**
     * Set while gathering, together with the period values.
     */
    void setSite(Site site);

    void setSiteMarker(String siteMarker);

    /** The start of the hour the row covers. */
    LocalDateTime getAvailableAt();
}
