/*
 * Implements the coupon DAO on the platform entity manager, reading offers and mappings through
 * Criteria queries and named queries and writing through the same manager. The offer list lookup,
 * the code lookup and the latest-mapping lookup are marked cacheable in the shared
 * query.AssignableOffer region. Mapping operations branch on AssignableOfferMappingType to pick a
 * per-type named query or entity class, so product and category mappings are read, created and
 * deleted separately.
 */
package io.lanrara.core.offer.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.ArrayUtil;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.AssignableOfferCategoryMapping;
import io.lanrara.core.offer.domain.AssignableOfferImpl;
import io.lanrara.core.offer.domain.AssignableOfferMapping;
import io.lanrara.core.offer.domain.AssignableOfferMappingImpl;
import io.lanrara.core.offer.domain.AssignableOfferProductMapping;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;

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

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Repository;

/**
 * Registered under the bean name rcmAssignableOfferDao, so injection by name must use that string
 * rather than a name derived from the class.
 */
@Repository("rcmAssignableOfferDao")
public class AssignableOfferDaoImpl implements AssignableOfferDao {

    /**
     * One entity manager, resolved by bean name, shared by every method here.
     */
    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public List<AssignableOfferMapping> getAssignableOfferMappings(Long id, AssignableOfferMappingType type) {
        // The type must be non-null because equals is called on it; PRODUCT and CATEGORY each
        // select their own named read query, bound to the ID parameter.
        String queryName = null;
        if (type.equals(AssignableOfferMappingType.PRODUCT)) {
            queryName = "BC_READ_ASSIGNABLE_PRODUCT_MAPPING";
        } else if (type.equals(AssignableOfferMappingType.CATEGORY)) {
            queryName = "BC_READ_ASSIGNABLE_CATEGORY_MAPPING";
        }

        Query query = em.createNamedQuery(queryName);
        query.setParameter("ID", id);

        return query.getResultList();
    }

    @Override
    public List<AssignableOffer> getAssignableOffers(List<Long> assignableOfferIds) {
        // Also catches null, which matters because the private overload treats null as no filter
        // and would return every offer; an empty list would otherwise reach the IN predicate.
        if (CollectionUtils.isEmpty(assignableOfferIds))
            return new ArrayList<>();

        return getAllAssignableOffers(assignableOfferIds);
    }

    /**
     * With ids it restricts to id IN ids, and with null it returns all offers; results are sorted
     * by ascending priority, so an offer with priority 1 comes before one with priority 5.
     */
    private List<AssignableOffer> getAllAssignableOffers(List<Long> assignableOfferIds) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<AssignableOffer> criteria = builder.createQuery(AssignableOffer.class);
        Root<AssignableOfferImpl> root = criteria.from(AssignableOfferImpl.class);
        criteria.select(root);
        if (assignableOfferIds != null) {
            List<Predicate> predicates = new ArrayList<Predicate>();
            predicates.add(root.get("id").in(assignableOfferIds));
            criteria.where(ArrayUtil.toArray(Predicate.class, predicates));
        }
        criteria.orderBy(new Order[] {builder.asc(root.get("priority"))});

        TypedQuery<AssignableOffer> query = em.createQuery(criteria);
        // The hints cache the result in the query.AssignableOffer region, the same region used by
        // the other cached lookups here and named by AssignableOffer as its query region constant.
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.AssignableOffer");

        List<AssignableOffer> assignableOffers = query.getResultList();

        // CollectionUtils.isEmpty is also true for null, so callers always receive a non-null
        // list.
        return CollectionUtils.isEmpty(assignableOffers) ? new ArrayList<>() : assignableOffers;
    }

    @Override
    public AssignableOffer findAssignableOfferByCode(String code) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<AssignableOffer> criteria = builder.createQuery(AssignableOffer.class);
        Root<AssignableOfferImpl> root = criteria.from(AssignableOfferImpl.class);
        criteria.select(root);
        List<Predicate> predicates = new ArrayList<Predicate>();
        // A one-element IN matches the same rows as an equality test on code.
        predicates.add(root.get("code").in(new Object[] {code}));
        criteria.where(ArrayUtil.toArray(Predicate.class, predicates));

        TypedQuery<AssignableOffer> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.AssignableOffer");

        // CollectionUtil.getElement reduces the result list to the single returned value.
        return CollectionUtil.getElement(query.getResultList());
    }

    @Override
    public List<AssignableOffer> getAllAssignableOffers() {
        // Passing null drops the id filter and yields every offer, ordered by priority.
        return getAllAssignableOffers(null);
    }

    @Override
    public AssignableOfferMapping createAssignableOfferMapping(AssignableOfferMappingType type) {
        // PRODUCT and CATEGORY get their concrete mapping classes; any other type falls through to
        // the AssignableOfferMapping type.
        if (type.equals(AssignableOfferMappingType.PRODUCT)) {
            return em.create(AssignableOfferProductMapping.class);
        } else if (type.equals(AssignableOfferMappingType.CATEGORY)) {
            return em.create(AssignableOfferCategoryMapping.class);
        }
        return em.create(AssignableOfferMapping.class);
    }

    @Override
    public AssignableOffer save(AssignableOffer assignableOffer) {
        return em.save(assignableOffer, true);
    }

    @Override
    public void saveAssignableOfferMapping(AssignableOfferMapping mapping) {
        em.persist(mapping);
    }

    @Override
    public void removeOldVersionMappings(LocalDateTime latestMappingAt, AssignableOfferMappingType type) {
        String queryName = null;
        // As in the read method, the type only chooses the delete query and must be non-null; the
        // query itself receives only the LATEST_MAPPING_AT value.
        if (type.equals(AssignableOfferMappingType.PRODUCT)) {
            queryName = "BC_DELETE_ASSIGNABLE_PRODUCT_MAPPING";
        } else if (type.equals(AssignableOfferMappingType.CATEGORY)) {
            queryName = "BC_DELETE_ASSIGNABLE_CATEGORY_MAPPING";
        }

        Query query = em.createNamedQuery(queryName);
        query.setParameter("LATEST_MAPPING_AT", latestMappingAt);
        // executeUpdate runs a bulk statement in the database, so mapping entities already loaded
        // in the persistence context are not changed by it.
        query.executeUpdate();
    }

    @Override
    public AssignableOffer findAssignableOfferById(Long id) {
        // Primary-key lookup on AssignableOfferImpl; no query-cache hints are set here, unlike the
        // Criteria lookups.
        return em.find(AssignableOfferImpl.class, id);
    }

    @Override
    public void flush() {
        em.flush();
    }

    @Override
    public String getAssignableOfferMappingVersionCode() {
        return em.getVersionCode(AssignableOfferMappingImpl.class);
    }

    @Override
    public AssignableOfferMapping getLatestAssignableOfferMapping(AssignableOfferMappingType type) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<AssignableOfferMapping> criteria = builder.createQuery(AssignableOfferMapping.class);
        Root<AssignableOfferMappingImpl> root = criteria.from(AssignableOfferMappingImpl.class);
        criteria.select(root);
        // Sorts newest first by the created.createdAt path, and setMaxResults(1) keeps only the
        // first row. For example, PRODUCT mappings created at 10:00 and 11:00 yield the 11:00 one.
        criteria.orderBy(new Order[] {builder.desc(root.get("created").get("createdAt"))});

        List<Predicate> restrictions = new ArrayList<Predicate>();
        // Compares the assignableOfferMappingType attribute with type.getType(), not with the enum
        // constant itself.
        restrictions.add(builder.equal(root.get("assignableOfferMappingType"), type.getType()));
        criteria.where(restrictions.toArray(new Predicate[] {}));

        TypedQuery<AssignableOfferMapping> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.AssignableOffer");

        query.setMaxResults(1);

        return CollectionUtil.getElement(query.getResultList());
    }
}
