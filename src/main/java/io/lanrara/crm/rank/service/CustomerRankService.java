/*
 * Defines the rank service used by the reward flow and other callers: reading a customer's rank or
 * rank histories at a point in time, by id or by entity, granting ranks over explicit dates or a
 * configured period, clearing ranks, and creating and saving rank histories and reward-history
 * records. Rank lookups by id, alias set, version and default register rank sit alongside these.
 */
package io.lanrara.crm.rank.service;

import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.domain.CustomerRankHistory;
import io.lanrara.crm.rank.domain.CustomerRankRewardHistory;
import io.lanrara.crm.rank.domain.CustomerRankRuleXref;
import io.lanrara.crm.rank.service.exception.CustomerRankException;
import io.lanrara.profile.core.service.dto.CustomerRankDTO;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.dalnovan.profile.core.domain.Customer;

public interface CustomerRankService {

    CustomerRankDTO getCachedCustomerRank(Long customerId);

    CustomerRank findCustomerRankById(Long customerRankId);

    CustomerRank getCustomerRank(Customer customer, LocalDateTime availableAt);

    CustomerRank getCustomerRank(Long customerId, LocalDateTime availableAt);

    List<CustomerRankHistory> getCustomerRankHistories(Long customerId, LocalDateTime availableAt);

    CustomerRankHistory getCustomerRankHistory(Long customerId, LocalDateTime availableAt);

    List<CustomerRank> getAllCustomerRanks();

    String getLatestVersion();

    CustomerRank getCustomerRank(Set<String> customerRankAliases);

    void clearCustomerRank(Long customerId);

    void clearCustomerRank(CustomerRankHistory history);

    /**
     * Unlike the other grant method, this one takes ids and an explicit window and declares
     * CustomerRankException.
     */
    void grantCustomerRankUsingAvailableDateTime(Long customerId, Long customerRankId, LocalDateTime availableAt,
                                                 LocalDateTime availableUntil)
            throws CustomerRankException;

    void grantCustomerRankUsingConfiguredPeriod(Customer customer, CustomerRank customerRank, LocalDateTime grantedAt);

    List<CustomerRankRuleXref> getCustomerRankRuleXrefs(Long customerRankId);

    /**
     * The reward service adds the returned record to the given history and saves that history
     * afterwards.
     */
    CustomerRankRewardHistory createCustomerRankRewardHistory(CustomerRankHistory history);

    CustomerRankHistory save(CustomerRankHistory history);

    CustomerRank findDefaultRegisterRank(Long siteId);

}
