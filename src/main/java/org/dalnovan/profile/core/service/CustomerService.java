/*
 * Contract for loading a customer by id and saving one.
 */
package org.dalnovan.profile.core.service;

import org.dalnovan.profile.core.domain.Customer;

public interface CustomerService {

    Customer readCustomerById(Long customerId);

    Customer saveCustomer(Customer customer);
}
