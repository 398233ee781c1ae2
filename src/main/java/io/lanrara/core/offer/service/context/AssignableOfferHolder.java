/*
 * Caches, per customer, id and mapping type, the assignable offers that AssignableOfferService
 * returns, and tags each cached list with the service's current mapping version code. A lookup
 * reuses a cached list only when its version code still equals the current one. Otherwise the
 * stale entry is removed, reloaded from the service and stored again, so a change of version code
 * retires old entries on their next access. The cache and both services live in static fields and
 * are fetched by bean name from the application context on first use.
 */
package io.lanrara.core.offer.service.context;

import io.lanrara.common.cache.LocalCacheManager;
import io.lanrara.common.util.StringUtil;
import io.lanrara.common.util.VersionUtil;
import io.lanrara.core.offer.domain.dto.AssignableOfferDTO;
import io.lanrara.core.offer.domain.dto.AssignableOfferList;
import io.lanrara.core.offer.service.AssignableOfferService;
import io.lanrara.core.offer.service.CustomerOfferService;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;

import java.util.ArrayList;
import java.util.List;

import javax.cache.Cache;

import org.dalnovan.common.util.ApplicationContextHolder;
import org.dalnovan.profile.core.domain.Customer;

public class AssignableOfferHolder {

    /**
     * Stands in for the customer id in the key when no customer is passed, so all lookups without
     * a customer share one entry per id and type.
     */
    private static final String NULL_CUSTOMER = "NULL_CUSTOMER";

    private static String CACHE_NAME = "blAssignableOfferValues";
    private static Cache cache;

    private static AssignableOfferService assignableOfferService;
    private static CustomerOfferService customerOfferService;

    public static List<AssignableOfferDTO> getAssignableOffersById(Customer customer, Long id, AssignableOfferMappingType type) {
        // Checked first because the key builder calls type.getType(). A null type gets a new empty
        // list, and nothing is read or cached.
        if (type == null) {
            return new ArrayList<>();
        }
        String cacheKey = getAssignableOfferMappingCacheKey(customer, id, type);
        Cache cache = getCache();
        String versionCode = getAssignableOfferMappingVersionCode();
        // When VersionUtil reports no current version code, an empty list is returned and no cache
        // entry is read or written.
        if (VersionUtil.isNull(versionCode)) {
            return new ArrayList<>();
        }
        // Example: an entry stored with version "v1" while the service now reports "v2" fails the
        // equals check, is removed, and is replaced below by a freshly loaded list tagged "v2". A
        // key present with a null value is also removed and reloaded.
        if (cache.containsKey(cacheKey)) {
            if (cache.get(cacheKey) != null) {
                AssignableOfferList list = (AssignableOfferList) cache.get(cacheKey);
                if (list.getVersionCode() != null && list.getVersionCode().equals(versionCode)) {
                    return list.getAssignableOffers();
                }
            }
            cache.remove(cacheKey);
        }
        // Reached on a miss or after a stale entry was removed. The service result is returned as
        // loaded, and the same list is stored together with the version code read above.
        List<AssignableOfferDTO> assignableOffers = getAssignableOfferService().getAvailableAssignableOffers(customer, id, type);
        AssignableOfferList cachedList = new AssignableOfferList(versionCode, assignableOffers);
        cache.put(cacheKey, cachedList);
        return assignableOffers;
    }

    protected static AssignableOfferService getAssignableOfferService() {
        if (assignableOfferService == null) {
            assignableOfferService = (AssignableOfferService) ApplicationContextHolder.getApplicationContext().getBean("rcmAssignableOfferService");
        }
        return assignableOfferService;
    }

    protected static CustomerOfferService getCustomerOfferService() {
        if (customerOfferService == null) {
            customerOfferService = (CustomerOfferService) ApplicationContextHolder.getApplicationContext().getBean("rcmCustomerOfferService");
        }
        return customerOfferService;
    }

    private static String getAssignableOfferMappingCacheKey(Customer customer, Long id, AssignableOfferMappingType type) {
        if (customer == null) {
            return StringUtil.mergeWithSplitCode("_", NULL_CUSTOMER, String.valueOf(id), type.getType());
        } else {
            return StringUtil.mergeWithSplitCode("_", String.valueOf(customer.getId()), String.valueOf(id), type.getType());
        }
    }

    /**
     * Resolved once from the "rcmLocalCacheManager" bean and then reused from the static field.
     */
    protected static Cache getCache() {
        if (cache != null) {
            return cache;
        }
        LocalCacheManager cacheManager = (LocalCacheManager) ApplicationContextHolder.getApplicationContext().getBean("rcmLocalCacheManager");
        cache = cacheManager.getCache(CACHE_NAME);
        return cache;
    }

    public static String getAssignableOfferMappingVersionCode() {
        return getAssignableOfferService().getAssignableOfferMappingVersionCode();
    }

}
