package io.lanrara.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shows the named dependent field when this field holds the value.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DerivedVisibleValue {

    String value() default "";

    /**
     * Several dependent fields may follow the one value; none by default.
     */
    String[] derivedPropertyName() default {};
}
