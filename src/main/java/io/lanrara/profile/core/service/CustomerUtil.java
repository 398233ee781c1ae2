package io.lanrara.profile.core.service;

import org.dalnovan.common.web.BroadleafRequestCustomerResolverImpl;
import org.dalnovan.profile.core.domain.Customer;

/**
 * The customer of the current request.
 */
public final class CustomerUtil {

    private CustomerUtil() {
    }

    /** The customer of the current request, null without one. */
    public static Customer getCustomer() {
        return (Customer) BroadleafRequestCustomerResolverImpl.getRequestCustomerResolver().getCustomer();
    }

    /**
     * True for any request customer, stored or not; isCustomerRegistered also needs an id.
     */
    public static boolean isCustomerLoggedIn() {
        return getCustomer() != null;
    }

    /** Whether the request's customer is a stored one. */
    public static boolean isCustomerRegistered() {
        Customer customer = getCustomer();
        return customer != null && customer.getId() != null;
    }
}
