package io.lanrara.common.cache.service;

import java.util.Map;

/**
 * A service that keeps what it builds for an entity in a local cache, under a key from the entity
 * and a context.
 */
public interface ContextualCacheService<K, V> {

    /**
     * The key under which get and put find the item for this entity and context.
     */
    String getCacheKey(K entity, Map context);

    V get(K entity, Map context);

    void put(String cacheKey, V cacheItem);

    /** Builds the item for the entity, as it would be cached. */
    V bakeCacheItem(K entity, Map context);
}
