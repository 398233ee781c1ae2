/*
 * Reads and grants customer ranks through the DAO and keeps a local per-customer cache of the
 * current rank. A grant creates and saves a rank history, clears that customer's cache entry, then
 * hands the saved history to the reward service to queue its rewards. Time lookups turn a null
 * time into now, and the cached read reloads from the DAO when its entry is missing or fails the
 * window check.
 */
package io.lanrara.crm.rank.service;

import io.lanrara.common.cache.LocalCacheManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.crm.rank.dao.CustomerRankDao;
import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.domain.CustomerRankHistory;
import io.lanrara.crm.rank.domain.CustomerRankRewardHistory;
import io.lanrara.crm.rank.domain.CustomerRankRuleXref;
import io.lanrara.crm.rank.service.exception.CustomerRankErrorType;
import io.lanrara.crm.rank.service.exception.CustomerRankException;
import io.lanrara.profile.core.service.dto.CustomerRankDTO;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.cache.Cache;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * A customer's rank at a time is the newest of the customer's rank histories in force then; a
 * null time means now.
 */
@Service("rcmCustomerRankService")
public class CustomerRankServiceImpl implements CustomerRankService {

    /**
     * One cache name shared by getCachedCustomerRank and clearCustomerRank, so a clear reaches the
     * entries the cached read fills.
     */
    private static final String CACHE_NAME = "rcmCustomerRankCache";

    @Resource(name = "rcmCustomerRankDao")
    protected CustomerRankDao customerRankDao;

    @Resource(name = "rcmCustomerRankRewardService")
    protected CustomerRankRewardService customerRankRewardService;

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "rcmLocalCacheManager")
    protected LocalCacheManager localCacheManager;

    /** Cached per customer until the rank's window closes or a grant clears it. */
    @Override
    public CustomerRankDTO getCachedCustomerRank(Long customerId) {
        Cache<Long, CustomerRankDTO> cache = localCacheManager.getCache(CACHE_NAME);
        CustomerRankDTO dto = cache.get(customerId);
        // A missing entry, or one whose stored window fails LocalDateTimeUtil.isBetween, is
        // reloaded, so an expired rank is not served from the cache.
        if (dto == null || !LocalDateTimeUtil.isBetween(dto.getAvailableAt(), dto.getAvailableUntil())) {
            CustomerRankHistory history = getCustomerRankHistory(customerId, null);
            if (history == null) {
                // Drops any stale entry so the next call queries again instead of finding the
                // expired DTO.
                cache.remove(customerId);
                return null;
            }
            // Copies only the rank id, alias and window into the DTO that is cached.
            dto = new CustomerRankDTO(history.getCustomerRank().getId(), history.getCustomerRank().getAlias(),
                    history.getAvailableAt(), history.getAvailableUntil());
            cache.put(customerId, dto);
        }
        return dto;
    }

    @Override
    public CustomerRank findCustomerRankById(Long customerRankId) {
        return customerRankDao.findCustomerRankById(customerRankId);
    }

    @Override
    public CustomerRank getCustomerRank(Customer customer, LocalDateTime availableAt) {
        return getCustomerRank(customer.getId(), availableAt);
    }

    @Override
    public CustomerRank getCustomerRank(Long customerId, LocalDateTime availableAt) {
        CustomerRankHistory history = getCustomerRankHistory(customerId, availableAt);
        return history == null ? null : history.getCustomerRank();
    }

    @Override
    public List<CustomerRankHistory> getCustomerRankHistories(Long customerId, LocalDateTime availableAt) {
        // Passes availableAt through as given, unlike getCustomerRankHistory, which turns null
        // into now.
        return customerRankDao.getCustomerRankHistories(customerId, availableAt);
    }

    @Override
    public CustomerRankHistory getCustomerRankHistory(Long customerId, LocalDateTime availableAt) {
        // A null time becomes the current time, and CollectionUtil.getElement picks one history
        // from the DAO's list, so the DAO's ordering decides which grant counts.
        return CollectionUtil.getElement(customerRankDao.getCustomerRankHistories(customerId, availableAt == null ? LocalDateTime.now() : availableAt));
    }

    @Override
    public List<CustomerRank> getAllCustomerRanks() {
        return customerRankDao.getAllCustomerRanks();
    }

    @Override
    public String getLatestVersion() {
        return customerRankDao.getLatestVersion();
    }

    /** Of the ranks with these aliases, the one of the lowest priority value. */
    @Override
    public CustomerRank getCustomerRank(Set<String> customerRankAliases) {
        // Walks the ranks in the order getAllCustomerRanks returns them and keeps the first whose
        // alias is in the set; an empty set or no match gives null.
        return getAllCustomerRanks().stream().filter(rank -> customerRankAliases.contains(rank.getAlias())).findFirst().orElse(null);
    }

    @Override
    public void clearCustomerRank(Long customerId) {
        localCacheManager.getCache(CACHE_NAME).remove(customerId);
    }

    @Override
    public void clearCustomerRank(CustomerRankHistory history) {
        clearCustomerRank(history.getCustomer().getId());
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void grantCustomerRankUsingAvailableDateTime(Long customerId, Long customerRankId, LocalDateTime availableAt,
                                                        LocalDateTime availableUntil) throws CustomerRankException {
        // The customer is checked before the rank, so when both ids are unknown the error is
        // CUSTOMER_NOT_FOUND.
        Customer customer = customerService.readCustomerById(customerId);
        if (customer == null) {
            throw new CustomerRankException(CustomerRankErrorType.CUSTOMER_NOT_FOUND);
        }
        CustomerRank customerRank = findCustomerRankById(customerRankId);
        if (customerRank == null) {
            throw new CustomerRankException(CustomerRankErrorType.CUSTOMER_RANK_NOT_FOUND);
        }
        grantCustomerRank(customer, customerRank, availableAt, availableUntil);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void grantCustomerRankUsingConfiguredPeriod(Customer customer, CustomerRank customerRank, LocalDateTime grantedAt) {
        // The end time comes from the rank's availableDays: 30 days from grant time T ends at T
        // plus 30 days, and null days gives a null end.
        grantCustomerRank(customer, customerRank, grantedAt, customerRank.getAvailableUntil(grantedAt));
    }

    /**
     * Carries no transaction annotation of its own; it runs inside the transaction of the public
     * grant method that calls it.
     */
    protected void grantCustomerRank(Customer customer, CustomerRank customerRank, LocalDateTime availableAt, LocalDateTime availableUntil) {
        CustomerRankHistory history = customerRankDao.createCustomerRankHistory();
        history.setCustomer(customer);
        history.setCustomerRank(customerRank);
        history.setAvailableAt(availableAt);
        history.setAvailableUntil(availableUntil);
        // Keeps the instance save returns, so the cache clear and the reward service work on the
        // saved history.
        history = save(history);
        // Cleared after the save so the next cached read reloads and sees the new grant.
        clearCustomerRank(history);
        customerRankRewardService.rewardCustomerRank(history);
    }

    @Override
    public List<CustomerRankRuleXref> getCustomerRankRuleXrefs(Long customerRankId) {
        return customerRankDao.getCustomerRankRuleXrefs(customerRankId);
    }

    @Override
    public CustomerRankRewardHistory createCustomerRankRewardHistory(CustomerRankHistory history) {
        // Only the child's link to the history is set; the child is neither added to the history's
        // list nor saved here, so the caller does both.
        CustomerRankRewardHistory rewardHistory = customerRankDao.createCustomerRankRewardHistory();
        rewardHistory.setCustomerRankHistory(history);
        return rewardHistory;
    }

    @Override
    @Transactional("rcmTransactionManager")
    public CustomerRankHistory save(CustomerRankHistory history) {
        return customerRankDao.saveHistory(history);
    }

    @Override
    public CustomerRank findDefaultRegisterRank(Long siteId) {
        return customerRankDao.findDefaultRegisterRank(siteId);
    }
}
