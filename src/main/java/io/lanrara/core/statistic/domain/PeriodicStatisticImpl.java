/*
 * Supplies the period and site columns to each statistic entity, and setPeriodicValues fills all
 * six period fields from one lock.
 */
package io.lanrara.core.statistic.domain;

import io.lanrara.common.util.dto.SimplePeriodDTO;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.site.domain.Site;
import org.dalnovan.common.site.domain.SiteImpl;

/**
 * The period and site columns of every statistic table; the providers remove an hour's rows by
 * the period columns.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class PeriodicStatisticImpl implements PeriodicStatistic {

    @Column(name = "PERIODIC_YEAR")
    protected String periodicYear;

    @Column(name = "PERIODIC_MONTH")
    protected String periodicMonth;

    @Column(name = "PERIODIC_DAY")
    protected String periodicDay;

    @Column(name = "PERIODIC_HOUR")
    protected String periodicHour;

    /**
     * The first instant of the gathered hour; view reads filter and sort rows on this column.
     */
    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    /**
     * Rows point to their site through SITE_ID, which the view reads compare with the request's
     * site id.
     */
    @ManyToOne(targetEntity = SiteImpl.class)
    @JoinColumn(name = "SITE_ID")
    protected Site site;

    @Column(name = "SITE_MARKER")
    protected String siteMarker;

    @Override
    public void setPeriodicValues(OrderSummaryLock lock) {
        // For hour "09", the window runs from 09:00:00 to 09:59:59.999999, so the four strings and
        // the window always describe the same hour.
        SimplePeriodDTO dto = lock.getAvailableDates();
        setPeriodicYear(lock.getPeriodicYear());
        setPeriodicMonth(lock.getPeriodicMonth());
        setPeriodicDay(lock.getPeriodicDay());
        setPeriodicHour(lock.getPeriodicHour());
        setAvailableAt(dto.getAvailableAt());
        setAvailableUntil(dto.getAvailableUntil());
    }
}
