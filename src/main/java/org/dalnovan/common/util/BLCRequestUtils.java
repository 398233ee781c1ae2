/*
 * Static helpers over Spring's RequestContextHolder that read or remove session-scoped attributes
 * of the request bound to the current thread.
 */
package org.dalnovan.common.util;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Session attributes of the current web request; outside a request there are none.
 */
public final class BLCRequestUtils {

    private BLCRequestUtils() {
    }

    public static Object getSessionAttributeIfOk(String name) {
        // Null when no request is bound to the thread, so outside a request the read returns null.
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return attributes == null ? null : attributes.getAttribute(name, RequestAttributes.SCOPE_SESSION);
    }

    public static void removeSessionAttributeIfOk(String name) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Outside a request the removal does nothing instead of failing.
        if (attributes != null) {
            attributes.removeAttribute(name, RequestAttributes.SCOPE_SESSION);
        }
    }
}
