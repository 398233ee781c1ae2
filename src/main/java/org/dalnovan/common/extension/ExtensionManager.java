/*
 * On the first getProxy call, builds a JDK dynamic proxy of the handler interface. The proxy sends
 * each call to the Spring beans annotated with RegisterExtensionHandler whose manager value equals
 * this manager's bean name. Spring must have supplied the bean name and the application context
 * before that first call. The handler list is found once and kept, so handler beans added later
 * are not seen.
 */
package org.dalnovan.common.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * Calls the handlers registered with this manager's bean name, in priority order, through
 * {@link #getProxy()}. A call returns HANDLED when any handler handled it and NOT_HANDLED when
 * none did; HANDLED_STOP ends the chain and is returned.
 */
public class ExtensionManager<T extends ExtensionHandler> implements BeanNameAware, ApplicationContextAware {

    private final Class<T> handlerType;
    private String beanName;
    private ApplicationContext applicationContext;
    private List<Object> handlers;
    private T proxy;

    public ExtensionManager(Class<T> handlerType) {
        this.handlerType = handlerType;
    }

    @Override
    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public synchronized T getProxy() {
        if (proxy == null) {
            // Sorts ascending by priority, so a handler with priority 5 runs before one with 10.
            // Each matched bean must implement ExtensionHandler, because call casts it.
            handlers = applicationContext.getBeansWithAnnotation(RegisterExtensionHandler.class).values().stream()
                    .filter(handler -> beanName.equals(registration(handler).manager()))
                    .sorted(Comparator.comparingInt(handler -> registration(handler).priority()))
                    .collect(Collectors.toList());
            // Methods declared on Object, such as equals, hashCode and toString, run on the
            // manager itself rather than on a handler.
            proxy = handlerType.cast(Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[] {handlerType},
                    (target, method, args) -> method.getDeclaringClass() == Object.class ? method.invoke(this, args) : call(method, args)));
        }
        return proxy;
    }

    private Object call(Method method, Object[] args) throws Throwable {
        // For a method that does not return ExtensionResultStatusType, the first enabled handler's
        // answer is returned and the rest are skipped; with no enabled handler the call returns
        // null.
        boolean status = method.getReturnType() == ExtensionResultStatusType.class;
        ExtensionResultStatusType result = ExtensionResultStatusType.NOT_HANDLED;
        for (Object handler : handlers) {
            if (!((ExtensionHandler) handler).isEnabled()) {
                continue;
            }
            Object answer;
            try {
                answer = method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                // Rethrows the handler's own exception rather than the reflection wrapper.
                throw e.getTargetException();
            }
            if (!status || answer == ExtensionResultStatusType.HANDLED_STOP) {
                return answer;
            }
            // Any answer other than NOT_HANDLED, HANDLED_CONTINUE included, marks the call
            // handled; for example, NOT_HANDLED, HANDLED_CONTINUE, NOT_HANDLED gives HANDLED.
            if (answer != ExtensionResultStatusType.NOT_HANDLED) {
                result = ExtensionResultStatusType.HANDLED;
            }
        }
        return status ? result : null;
    }

    private static RegisterExtensionHandler registration(Object handler) {
        // Looks through Spring AOP proxies to the target class, so the annotation is found on
        // proxied handler beans as well.
        return AnnotationUtils.findAnnotation(AopUtils.getTargetClass(handler), RegisterExtensionHandler.class);
    }
}
