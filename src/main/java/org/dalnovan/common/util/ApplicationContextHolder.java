/*
 * Spring bean that copies the context it receives into a static field, so static code can fetch
 * beans.
 */
package org.dalnovan.common.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Gives code that is not a bean the running application context.
 */
@Component
public class ApplicationContextHolder implements ApplicationContextAware {

    /**
     * Null until Spring creates this bean; getBean called before then throws NullPointerException.
     */
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static ApplicationContext getApplicationContext() {
        return context;
    }

    public static <T> T getBean(String name, Class<T> type) {
        return context.getBean(name, type);
    }
}
