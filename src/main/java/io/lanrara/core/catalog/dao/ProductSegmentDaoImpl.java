/*
 * Reads product segments and their product mappings through the platform entity manager. The id
 * lookup uses find, the alias and count lookups use JPQL, and the mapping query combines a bound
 * on mapping id with an offset and a row limit, ordered by id.
 */
package io.lanrara.core.catalog.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.catalog.domain.ProductSegment;
import io.lanrara.core.catalog.domain.ProductSegmentImpl;
import io.lanrara.core.catalog.domain.ProductSegmentProductXref;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository("rcmProductSegmentDao")
public class ProductSegmentDaoImpl implements ProductSegmentDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public ProductSegment readProductSegmentById(Long segmentId) {
        return em.find(ProductSegmentImpl.class, segmentId);
    }

    @Override
    public ProductSegment readProductSegmentByAlias(String alias) {
        // Takes the first unarchived match from the list, so no match returns null where
        // getSingleResult would throw.
        return em.createQuery("select s from ProductSegmentImpl s where s.alias = :alias and s.archived = false", ProductSegment.class)
                .setParameter("alias", alias).getResultList().stream().findFirst().orElse(null);
    }

    @Override
    public Integer readMappingCount(Long segmentId) {
        return em.createQuery("select count(x) from ProductSegmentProductXrefImpl x where x.productSegment.id = :segmentId", Long.class)
                .setParameter("segmentId", segmentId).getSingleResult().intValue();
    }

    @Override
    public List<ProductSegmentProductXref> readMappings(Long segmentId, Long lastMappingId, int offset, int maxResults) {
        // A null last mapping id becomes 0, so the bound then admits every mapping with an id
        // above 0; the offset counts rows past that bound.
        return em.createQuery("select x from ProductSegmentProductXrefImpl x where x.productSegment.id = :segmentId "
                        + "and x.id > :lastMappingId order by x.id", ProductSegmentProductXref.class)
                .setParameter("segmentId", segmentId).setParameter("lastMappingId", lastMappingId == null ? 0L : lastMappingId)
                .setFirstResult(offset).setMaxResults(maxResults).getResultList();
    }
}
