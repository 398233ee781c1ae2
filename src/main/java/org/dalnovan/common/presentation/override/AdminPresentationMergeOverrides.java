package org.dalnovan.common.presentation.override;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The presentation overrides of an entity.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationMergeOverrides {

    /**
     * Named value, so the overrides can be written without an attribute name.
     */
    AdminPresentationMergeOverride[] value();
}
