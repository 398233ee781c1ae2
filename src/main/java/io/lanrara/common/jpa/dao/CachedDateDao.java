package io.lanrara.common.jpa.dao;

import java.time.Duration;
import java.time.LocalDateTime;

/**
 * A DAO that queries by "now" rounded to a resolution, so that queries within it share one date.
 */
public interface CachedDateDao {

    Long getCurrentDateResolutionNano();

    LocalDateTime getCachedDate();

    void setCachedDate(LocalDateTime cachedDate);

    /** The cached date, moved to now once it is older than the resolution. */
    default LocalDateTime getCurrentDateAfterFactoringInDateResolution() {
        LocalDateTime now = LocalDateTime.now();
        // The cached date must be set before the first call. With a resolution of 1,000,000,000
        // nanoseconds, calls within one second share one date.
        if (Duration.between(getCachedDate(), now).toNanos() > getCurrentDateResolutionNano()) {
            setCachedDate(now);
        }
        return getCachedDate();
    }
}
