/*
 * Implements rank data access on the shared platform entity manager, mostly with JPA criteria
 * queries built from a root, a list of predicates and an ordering. Every list query carries
 * Hibernate query-cache hints naming the same region, rcmCustomerRankQueryElements, so cached
 * results for ranks, histories and rule links are kept together. Create and save calls pass
 * straight to the entity manager. The two date fields and their accessors hold a cached current
 * time and a ten-second resolution for the cached-date contract.
 */
package io.lanrara.crm.rank.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.domain.CustomerRankHistory;
import io.lanrara.crm.rank.domain.CustomerRankHistoryImpl;
import io.lanrara.crm.rank.domain.CustomerRankImpl;
import io.lanrara.crm.rank.domain.CustomerRankRewardHistory;
import io.lanrara.crm.rank.domain.CustomerRankRuleXref;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository("rcmCustomerRankDao")
public class CustomerRankDaoImpl implements CustomerRankDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    protected Long currentDateResolutionNano = 10000000000L; //10 seconds in nanoseconds

    /**
     * Set when the instance is constructed; setCachedDate replaces it.
     */
    protected LocalDateTime cachedDate = LocalDateTime.now();

    @Override
    public CustomerRank findCustomerRankById(Long id) {
        return em.find(CustomerRankImpl.class, id);
    }

    @Override
    public List<CustomerRank> getAllCustomerRanks() {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<CustomerRank> criteria = builder.createQuery(CustomerRank.class);
        Root<CustomerRankImpl> root = criteria.from(CustomerRankImpl.class);
        criteria.select(root);
        // Ascending priority fixes the order of the returned list; ranks with equal priority come
        // back in whatever order the database yields.
        criteria.orderBy(new Order[]{builder.asc(root.get("priority"))});
        TypedQuery<CustomerRank> query = em.createQuery(criteria);
        // The cacheable hint lets Hibernate reuse the stored result for an identical query instead
        // of running it again.
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "rcmCustomerRankQueryElements");
        return query.getResultList();
    }

    @Override
    public String getLatestVersion() {
        return em.getVersionCode(CustomerRankImpl.class);
    }

    @Override
    public List<CustomerRankHistory> getCustomerRankHistories(Long customerId, LocalDateTime rankDate) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<CustomerRankHistory> criteria = builder.createQuery(CustomerRankHistory.class);
        Root<CustomerRankHistoryImpl> root = criteria.from(CustomerRankHistoryImpl.class);
        criteria.select(root);

        List<Predicate> predicates = new ArrayList<>();
        //customerId
        Predicate customerPredicate = builder.equal(root.get("customer").get("id"), customerId);
        predicates.add(customerPredicate);
        // With a null rankDate only the customer filter applies, so every history of the customer
        // is returned, current or not.
        if (rankDate != null) {
            // Together with the next predicate this keeps histories whose window [availableAt,
            // availableUntil) contains rankDate: the start is inclusive, the end exclusive, and a
            // null availableUntil means open-ended. For example, a window from 10:00 to 12:00
            // matches a rankDate of 10:00 or 11:59 but not 12:00.
            Predicate availableFromPredicate = builder.and(
                    builder.isNotNull(root.get("availableAt")),
                    builder.lessThanOrEqualTo(root.get("availableAt").as(LocalDateTime.class), rankDate)
            );
            predicates.add(availableFromPredicate);
            Predicate availableUntilPredicate = builder.or(
                    builder.isNull(root.get("availableUntil")),
                    builder.greaterThan(root.get("availableUntil").as(LocalDateTime.class), rankDate)
            );
            predicates.add(availableUntilPredicate);
        }
        criteria.where(predicates.toArray(new Predicate[0]));
        // Newest start first, so the first element is the matching history that began most
        // recently.
        criteria.orderBy(new Order[]{builder.desc(root.get("availableAt"))});
        TypedQuery<CustomerRankHistory> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "rcmCustomerRankQueryElements");
        return query.getResultList();
    }

    @Override
    public CustomerRank findCustomerRankByAlias(String customerRankAlias) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<CustomerRank> criteria = builder.createQuery(CustomerRank.class);
        Root<CustomerRankImpl> root = criteria.from(CustomerRankImpl.class);
        criteria.select(root);
        List<Predicate> predicates = new ArrayList<>();
        // Only the alias filters; with no ordering, if several ranks share an alias, the one
        // returned depends on CollectionUtil.getElement and on the database's row order.
        Predicate aliasPredicate = builder.equal(root.get("alias"), customerRankAlias);
        predicates.add(aliasPredicate);
        criteria.where(predicates.toArray(new Predicate[0]));
        TypedQuery<CustomerRank> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "rcmCustomerRankQueryElements");
        return CollectionUtil.getElement(query.getResultList());
    }

    @Override
    public CustomerRankHistory saveHistory(CustomerRankHistory customerRankHistory) {
        return em.save(customerRankHistory, false);
    }

    @Override
    public CustomerRankHistory createCustomerRankHistory() {
        return em.create(CustomerRankHistory.class);
    }

    @Override
    public List<CustomerRankRuleXref> getCustomerRankRuleXrefs(Long customerRankId) {
        // The named query must declare a RANK_ID parameter, which is bound here before the cache
        // hints and execution.
        Query rulesQuery = em.createNamedQuery("RCM_READ_CUSTOMER_RANK_RULES");
        rulesQuery.setParameter("RANK_ID", customerRankId);
        rulesQuery.setHint("org.hibernate.cacheable", true);
        rulesQuery.setHint("org.hibernate.cacheRegion", "rcmCustomerRankQueryElements");
        // The raw result list is returned unchecked as rule links, so its element type rests on
        // what the named query selects.
        return rulesQuery.getResultList();
    }

    @Override
    public CustomerRankRewardHistory createCustomerRankRewardHistory() {
        return em.create(CustomerRankRewardHistory.class);
    }

    @Override
    public CustomerRank findDefaultRegisterRank(Long siteId) {
        getCurrentDateAfterFactoringInDateResolution();
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<CustomerRank> criteria = builder.createQuery(CustomerRank.class);
        Root<CustomerRankImpl> root = criteria.from(CustomerRankImpl.class);
        criteria.select(root);
        List<Predicate> predicates = new ArrayList<>();
        // Only ranks flagged as register ranks qualify.
        Predicate registerRankPredicate = builder.equal(root.get("registerRank"), true);
        predicates.add(registerRankPredicate);
        // A rank with no site qualifies for every site, while a site-bound rank qualifies only for
        // the matching siteId; both kinds compete in one list.
        Predicate sitePredicate = builder.or(
                builder.isNull(root.get("site")),
                builder.equal(root.get("site").get("id"), siteId)
        );
        predicates.add(sitePredicate);
        criteria.where(predicates.toArray(new Predicate[0]));
        // Priority then id makes the order deterministic. For example, with rank A (no site,
        // priority 1) and rank B (site 5, priority 2), siteId 5 yields [A, B], so being
        // site-specific does not outrank a lower priority value.
        criteria.orderBy(new Order[]{builder.asc(root.get("priority")), builder.asc(root.get("id"))});
        TypedQuery<CustomerRank> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "rcmCustomerRankQueryElements");
        return CollectionUtil.getElement(query.getResultList());
    }

    public Long getCurrentDateResolutionNano() {
        return currentDateResolutionNano;
    }

    public LocalDateTime getCachedDate() {
        return cachedDate;
    }

    public void setCachedDate(final LocalDateTime cachedDate) {
        this.cachedDate = cachedDate;
    }
}
