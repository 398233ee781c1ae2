/*
 * Drives hourly gathering and view lookup over the injected providers. gather saves a lock for the
 * hour first, then walks the providers in priority order, and each provider removes the hour's
 * rows once and then gathers for every site in turn. getStatisticView walks the same order and
 * stops at the first provider that accepts the request. Both get their order from getProviders,
 * which sorts again on every call.
 */
package io.lanrara.core.statistic.service;

import io.lanrara.core.statistic.dao.OrderStatisticDao;
import io.lanrara.core.statistic.domain.OrderSummaryLock;
import io.lanrara.core.statistic.service.dto.StatisticRequestDTO;
import io.lanrara.core.statistic.service.dto.StatisticViewDTO;
import io.lanrara.core.statistic.service.provider.AbstractOrderStatisticProvider;

import java.lang.management.ManagementFactory;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.site.domain.Site;
import org.dalnovan.common.site.service.SiteService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("rcmOrderStatisticService")
public class OrderStatisticServiceImpl implements OrderStatisticService {

    @Resource(name = "rcmOrderStatisticDao")
    protected OrderStatisticDao orderStatisticDao;

    @Resource(name = "blSiteService")
    protected SiteService siteService;

    /**
     * The providers arrive in whatever order Spring supplies them; getProviders imposes the
     * priority order.
     */
    @Autowired
    protected List<AbstractOrderStatisticProvider> providers;

    @Override
    public OrderSummaryLock gather(LocalDateTime time) {
        OrderSummaryLock lock = orderStatisticDao.create(OrderSummaryLock.class);
        // The strings are zero-padded, so 9 a.m. on 7 May gives "2024", "05", "07" and "09", the
        // same form getAvailableDates parses back.
        lock.setPeriodicYear(String.format("%04d", time.getYear()));
        lock.setPeriodicMonth(String.format("%02d", time.getMonthValue()));
        lock.setPeriodicDay(String.format("%02d", time.getDayOfMonth()));
        lock.setPeriodicHour(String.format("%02d", time.getHour()));
        // The JVM runtime name records which node took the lock.
        lock.setNodeKey(ManagementFactory.getRuntimeMXBean().getName());
        // The lock is saved before any provider runs.
        orderStatisticDao.save(lock);
        // Sites are read once and reused for every provider.
        List<Site> sites = siteService.findAllSites();
        for (AbstractOrderStatisticProvider provider : getProviders()) {
            // Removing before gathering means a rerun of the same hour replaces its rows instead
            // of adding a second set.
            provider.remove(lock);
            for (Site site : sites) {
                provider.gather(site, lock);
            }
        }
        return lock;
    }

    @Override
    public StatisticViewDTO getStatisticView(StatisticRequestDTO request) {
        for (AbstractOrderStatisticProvider provider : getProviders()) {
            if (provider.isValidViewProvider(request)) {
                return provider.getStatisticView(request);
            }
        }
        return null;
    }

    protected List<AbstractOrderStatisticProvider> getProviders() {
        // Sorting a copy leaves the injected list untouched. Lower priority values come first, and
        // because the sort is stable, equal priorities keep Spring's order.
        List<AbstractOrderStatisticProvider> sorted = new ArrayList<>(providers);
        sorted.sort(Comparator.comparingInt(AbstractOrderStatisticProvider::getPriority));
        return sorted;
    }
}
