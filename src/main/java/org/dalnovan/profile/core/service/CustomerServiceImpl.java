/*
 * Spring service that reads customers by primary key through the shared entity manager and saves
 * them by merge inside a transaction on rcmTransactionManager.
 */
package org.dalnovan.profile.core.service;

import io.lanrara.common.jpa.PlatformEntityManager;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("blCustomerService")
public class CustomerServiceImpl implements CustomerService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public Customer readCustomerById(Long customerId) {
        return em.find(CustomerImpl.class, customerId);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public Customer saveCustomer(Customer customer) {
        // merge returns the managed instance, so callers must keep using the returned customer
        // rather than the one passed in.
        return em.merge(customer);
    }
}
