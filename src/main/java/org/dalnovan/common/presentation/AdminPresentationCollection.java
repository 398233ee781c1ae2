/*
 * Runtime-retained annotation for how the admin screens show a collection field; each attribute
 * has a default.
 */
package org.dalnovan.common.presentation;

import io.lanrara.common.presentation.AdminPresentationGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How the admin screens present a collection field.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationCollection {

    String friendlyName() default "";

    String manyToField() default "";

    int order() default 0;

    /**
     * The same group annotation that AdminPresentation uses.
     */
    AdminPresentationGroup group() default @AdminPresentationGroup;

    String sortProperty() default "";
}
