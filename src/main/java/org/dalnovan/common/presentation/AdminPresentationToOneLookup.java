package org.dalnovan.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How the admin screens look up the entity a to-one field points at.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationToOneLookup {

    /**
     * Unless set, the looked-up entity is shown by its name property.
     */
    String lookupDisplayProperty() default "name";

    String[] customCriteria() default {};
}
