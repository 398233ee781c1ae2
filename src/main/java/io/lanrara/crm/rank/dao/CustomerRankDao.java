/*
 * Declares the data access operations for customer ranks: lookups by id, alias and site, the
 * ordered list of all ranks, and a version code. It also covers a customer's rank histories at a
 * given moment, rank rule links, and the creation or saving of history records, and takes on the
 * cached-date contract of CachedDateDao.
 */
package io.lanrara.crm.rank.dao;

import io.lanrara.common.jpa.dao.CachedDateDao;
import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.domain.CustomerRankHistory;
import io.lanrara.crm.rank.domain.CustomerRankRewardHistory;
import io.lanrara.crm.rank.domain.CustomerRankRuleXref;

import java.time.LocalDateTime;
import java.util.List;

public interface CustomerRankDao extends CachedDateDao {

    CustomerRank findCustomerRankById(Long id);

    List<CustomerRank> getAllCustomerRanks();

    String getLatestVersion();

    List<CustomerRankHistory> getCustomerRankHistories(Long customerId, LocalDateTime rankDate);

    CustomerRank findCustomerRankByAlias(String customerRankAlias);

    CustomerRankHistory saveHistory(CustomerRankHistory customerRankHistory);

    CustomerRankHistory createCustomerRankHistory();

    List<CustomerRankRuleXref> getCustomerRankRuleXrefs(Long customerRankId);

    CustomerRankRewardHistory createCustomerRankRewardHistory();

    CustomerRank findDefaultRegisterRank(Long siteId);
}
