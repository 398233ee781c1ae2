package org.dalnovan.common.web;

import javax.servlet.http.HttpServletRequest;

import lombok.Getter;
import lombok.Setter;

/**
 * The web request that the current thread serves, and its site; none outside a request.
 */
@Getter
@Setter
public class BroadleafRequestContext {

    /**
     * Holds one context per thread. It must be cleared when the request ends, or a pooled thread
     * carries it into its next request.
     */
    private static final ThreadLocal<BroadleafRequestContext> CONTEXT = new ThreadLocal<>();

    private HttpServletRequest request;
    private Long currentSiteId;

    public static BroadleafRequestContext getBroadleafRequestContext() {
        return CONTEXT.get();
    }

    /** Null ends the thread's context. */
    public static void setBroadleafRequestContext(BroadleafRequestContext context) {
        if (context == null) {
            // remove, rather than set(null), leaves no entry behind in the thread's map.
            CONTEXT.remove();
        } else {
            CONTEXT.set(context);
        }
    }
}
