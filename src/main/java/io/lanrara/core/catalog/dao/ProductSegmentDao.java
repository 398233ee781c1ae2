package io.lanrara.core.catalog.dao;

import io.lanrara.core.catalog.domain.ProductSegment;
import io.lanrara.core.catalog.domain.ProductSegmentProductXref;

import java.util.List;

/**
 * Reads product segments and the product mappings that list them.
 */
public interface ProductSegmentDao {

    ProductSegment readProductSegmentById(Long segmentId);

    /** The segment of the alias that is not archived. */
    ProductSegment readProductSegmentByAlias(String alias);

    /**
     * Counts every mapping of the segment, not just one page.
     */
    Integer readMappingCount(Long segmentId);

    /** The segment's mappings after the last mapping id (from the first for null), in id order. */
    List<ProductSegmentProductXref> readMappings(Long segmentId, Long lastMappingId, int offset, int maxResults);
}
