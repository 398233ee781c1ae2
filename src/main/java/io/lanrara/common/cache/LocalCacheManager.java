package io.lanrara.common.cache;

import javax.cache.Cache;
import javax.cache.CacheManager;
import javax.cache.configuration.MutableConfiguration;

import org.ehcache.jsr107.EhcacheCachingProvider;
import org.springframework.stereotype.Component;

/**
 * Named in-memory caches of this program, created on first use. They store by reference, so a
 * cached object changed in place stays changed in the cache.
 */
@Component("rcmLocalCacheManager")
public class LocalCacheManager {

    private final CacheManager cacheManager = new EhcacheCachingProvider().getCacheManager();

    /**
     * Synchronized so that two first calls for one name cannot both create it, since createCache
     * throws when the name already exists.
     */
    public synchronized <K, V> Cache<K, V> getCache(String name) {
        Cache<K, V> cache = cacheManager.getCache(name);
        return cache != null ? cache : cacheManager.createCache(name, new MutableConfiguration<K, V>().setStoreByValue(false));
    }
}
