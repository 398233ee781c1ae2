package io.lanrara.common.extension;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Makes the class a bean and registers it with the extension manager bean named by
 * {@code manager}; lower priorities run first.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface RegisterExtensionHandler {

    /**
     * The bean name of the extension manager that registers this handler.
     */
    String manager();

    /**
     * Default 0; a negative value runs before handlers left at the default.
     */
    int priority() default 0;
}
