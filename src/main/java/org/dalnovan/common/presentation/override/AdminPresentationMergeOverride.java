package org.dalnovan.common.presentation.override;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Overrides the presentation of the named property.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationMergeOverride {

    /**
     * Both attributes are required: each override names one property and lists its changes.
     */
    String name();

    AdminPresentationMergeEntry[] mergeEntries();
}
