package io.lanrara.common.workflow;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Makes the class a bean named {@code value} and adds it to each named processor, where the
 * activities run in priority order, lowest first.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface RegisterActivity {

    String value();

    Activity[] activities();

    /**
     * Kept at run time so each processor entry can be read by reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Activity {

        String processor();

        int priority();

        String rollbackHandler() default "";
    }
}
