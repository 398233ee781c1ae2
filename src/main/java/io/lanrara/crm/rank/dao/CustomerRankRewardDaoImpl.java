/*
 * Reads a customer's history rows for one rank with a JPQL query through the platform entity
 * manager.
 */
package io.lanrara.crm.rank.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.domain.CustomerRankHistory;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Repository;

@Repository("rcmCustomerRankRewardDao")
public class CustomerRankRewardDaoImpl implements CustomerRankRewardDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public List<CustomerRankHistory> getCustomerRankHistories(Customer customer, CustomerRank customerRank) {
        // Both arguments must be non-null because their ids are read. The query names the entity
        // CustomerRankHistoryImpl, sorts by id in ascending order and returns an empty list when
        // there are no rows.
        return em.createQuery("select h from CustomerRankHistoryImpl h where h.customer.id = :customerId "
                        + "and h.customerRank.id = :customerRankId order by h.id", CustomerRankHistory.class)
                .setParameter("customerId", customer.getId()).setParameter("customerRankId", customerRank.getId()).getResultList();
    }
}
