package org.dalnovan.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A validator the admin screens run on a field, named by its bean.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidationConfiguration {

    /**
     * Has no default, so every validation entry must name its implementation.
     */
    String validationImplementation();
}
