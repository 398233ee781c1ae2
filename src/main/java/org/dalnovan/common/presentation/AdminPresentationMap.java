package org.dalnovan.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How the admin screens present a map field.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationMap {

    /**
     * Every attribute is optional; an unset one reads as empty, zero or false.
     */
    String friendlyName() default "";

    boolean forceFreeFormKeys() default false;

    String keyPropertyFriendlyName() default "";

    int order() default 0;
}
