package org.dalnovan.core.catalog.service.dynamic;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.dalnovan.core.catalog.domain.Sku;

/**
 * Answers each call on a SKU proxy from the given SKU, so that its stored prices are read as they
 * are.
 */
public class DefaultDynamicSkuPricingInvocationHandler implements InvocationHandler {

    private final Sku delegate;

    public DefaultDynamicSkuPricingInvocationHandler(Sku delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Calls go straight to the wrapped SKU, with no price changed on the way.
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
