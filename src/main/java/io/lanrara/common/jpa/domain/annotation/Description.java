package io.lanrara.common.jpa.domain.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Documents a mapped field: its name and a comment.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Description {

    /**
     * The field's display name; the comment defaults to empty.
     */
    String name();

    String comment() default "";
}
