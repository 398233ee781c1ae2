/*
 * Runtime-retained annotation for entity-level admin settings, all of them optional.
 */
package org.dalnovan.common.presentation;

import io.lanrara.common.presentation.EvictCacheRegion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How the admin screens present an entity.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationClass {

    String friendlyName() default "";

    String[] additionalCustomCriteria() default {};

    /**
     * NOT_SPECIFIED by default, the third value besides TRUE and FALSE.
     */
    PopulateToOneFieldsEnum populateToOneFields() default PopulateToOneFieldsEnum.NOT_SPECIFIED;

    boolean excludeFromPolymorphism() default false;

    EvictCacheRegion evictCacheRegionOnMerge() default @EvictCacheRegion("");
}
