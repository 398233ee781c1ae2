/*
 * Reads sites through the platform entity manager and finds sharing sites by matching marker
 * values in the database.
 */
package org.dalnovan.common.site.service;

import io.lanrara.common.jpa.PlatformEntityManager;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.site.domain.Site;
import org.springframework.stereotype.Service;

@Service("blSiteService")
public class SiteServiceImpl implements SiteService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public List<Site> findAllSites() {
        return em.createQuery("select s from SiteImpl s order by s.id", Site.class).getResultList();
    }

    /** A site without a marker shares with itself alone. */
    @Override
    public List<Long> getSiteShareSiteIds(Site site) {
        // Needed because the query's = comparison never matches a null marker, not even on the
        // site itself.
        if (site.getSiteMarker() == null) {
            return List.of(site.getId());
        }
        // Ordered by id: if sites 1 and 3 both have marker m, the result is [1, 3].
        return em.createQuery("select s.id from SiteImpl s where s.siteMarker = :siteMarker order by s.id", Long.class)
                .setParameter("siteMarker", site.getSiteMarker()).getResultList();
    }
}
