package io.lanrara.crm.rank.dao;

import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.domain.CustomerRankHistory;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

/**
 * Read access to a customer's rank history for rank rewards.
 */
public interface CustomerRankRewardDao {

    /** Every grant of the rank to the customer, whatever its window. */
    List<CustomerRankHistory> getCustomerRankHistories(Customer customer, CustomerRank customerRank);
}
