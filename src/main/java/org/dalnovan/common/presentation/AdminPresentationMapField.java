package org.dalnovan.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One entry of a map field that the admin screens show as a field of its own.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationMapField {

    /**
     * Neither attribute has a default, so each use must give both.
     */
    String fieldName();

    AdminPresentation fieldPresentation();
}
