package io.lanrara.common.jpa.domain.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a column that holds long text.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Text {
}
