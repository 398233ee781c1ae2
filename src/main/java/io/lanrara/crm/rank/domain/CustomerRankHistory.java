package io.lanrara.crm.rank.domain;

import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.Historical;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

/**
 * A rank granted to a customer for a window of time, with the rewards the grant queued.
 */
public interface CustomerRankHistory extends Historical, AvailableDatetime {

    /**
     * The customer this rank was granted to.
     */
    Customer getCustomer();

    void setCustomer(Customer customer);

    CustomerRank getCustomerRank();

    void setCustomerRank(CustomerRank customerRank);

    /**
     * The rewards this grant queued, one entry per reward. Each entry points back to this history.
     */
    List<CustomerRankRewardHistory> getCustomerRankRewardHistories();
}
