package io.lanrara.core.catalog.service;

import io.lanrara.common.web.response.Paging;
import io.lanrara.core.catalog.domain.ProductSegment;
import io.lanrara.core.catalog.domain.ProductSegmentProductXref;

import java.util.List;

public interface ProductSegmentService {

    ProductSegment findProductSegmentById(Long segmentId);

    /**
     * Only a segment that is not archived.
     */
    ProductSegment findProductSegmentByAlias(String alias);

    /**
     * The total for the whole segment, for paging.
     */
    Integer getMappingProductTotalCount(Long segmentId);

    /**
     * One page of the segment's mappings in mapping order: the page of the paging, or the page
     * size of mappings after the last mapping id where one is given.
     */
    List<ProductSegmentProductXref> getMappingProducts(Long segmentId, Paging paging, Long lastMappingId);
}
