package org.dalnovan.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The entries of a map field that the admin screens show as fields, each value reached through
 * the to-one target property of the map's value.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationMapFields {

    String toOneTargetProperty() default "";

    String toOneParentProperty() default "";

    /**
     * The only required attribute; the two property names may be left empty.
     */
    AdminPresentationMapField[] mapDisplayFields();
}
