package org.dalnovan.common.site.service;

import java.util.List;

import org.dalnovan.common.site.domain.Site;

public interface SiteService {

    /**
     * The implementation lists sites by ascending id.
     */
    List<Site> findAllSites();

    /** The ids of the sites that share with the site, the site itself included. */
    List<Long> getSiteShareSiteIds(Site site);
}
