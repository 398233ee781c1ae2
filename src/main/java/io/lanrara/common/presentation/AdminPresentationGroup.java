package io.lanrara.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The group of the admin form that a field is shown in.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationGroup {

    /**
     * Kept at run time, so these values can be read by reflection.
     */
    String name() default "";

    int order() default 0;
}
