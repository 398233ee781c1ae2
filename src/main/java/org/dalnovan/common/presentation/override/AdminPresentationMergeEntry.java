package org.dalnovan.common.presentation.override;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One overridden presentation property, named by a PropertyType constant.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationMergeEntry {

    /**
     * The only required attribute. The three value attributes have defaults, so an unset one reads
     * as empty, false or zero.
     */
    String propertyType();

    String overrideValue() default "";

    boolean booleanOverrideValue() default false;

    int intOverrideValue() default 0;
}
