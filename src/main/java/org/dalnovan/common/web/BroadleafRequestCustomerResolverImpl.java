package org.dalnovan.common.web;

/**
 * Finds the customer of the current request: the request attribute {@code customer}, which
 * signing in sets.
 */
public class BroadleafRequestCustomerResolverImpl {

    public static final String CUSTOMER_ATTRIBUTE = "customer";

    /**
     * Holds no state, so one shared instance serves all threads.
     */
    private static final BroadleafRequestCustomerResolverImpl RESOLVER = new BroadleafRequestCustomerResolverImpl();

    public static BroadleafRequestCustomerResolverImpl getRequestCustomerResolver() {
        return RESOLVER;
    }

    /** The customer, null outside a request or without one. */
    public Object getCustomer() {
        BroadleafRequestContext context = BroadleafRequestContext.getBroadleafRequestContext();
        // No context, a context without a request, and a request without the attribute all give
        // null.
        return context == null || context.getRequest() == null ? null : context.getRequest().getAttribute(CUSTOMER_ATTRIBUTE);
    }
}
