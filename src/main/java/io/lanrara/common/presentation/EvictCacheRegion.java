package io.lanrara.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The cache region that the admin screens clear when they save an entity; contextual when the
 * region is kept per context.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EvictCacheRegion {

    /**
     * Has no default, so every use must name a region.
     */
    String value();

    boolean contextual() default false;
}
