package org.dalnovan.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How the admin screens present a collection field.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationCollection {

    String friendlyName() default "";

    String manyToField() default "";
}
