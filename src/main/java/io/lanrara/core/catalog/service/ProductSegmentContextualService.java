package io.lanrara.core.catalog.service;

import io.lanrara.common.cache.service.ContextualCacheService;
import io.lanrara.core.catalog.domain.ProductSegment;
import io.lanrara.core.catalog.service.dto.ProductSegmentMappingDTO;

import org.springframework.transaction.annotation.Transactional;

/**
 * One page of a product segment's products; an unknown or unavailable segment gives the page's
 * error. A page reads its products' lazy data in a read-only transaction of its own.
 */
@Transactional(value = "rcmTransactionManager", readOnly = true)
public interface ProductSegmentContextualService extends ContextualCacheService<Long, ProductSegmentMappingDTO> {

    /**
     * Cache entries are keyed by segment id. A non-null lastMappingId pages after that mapping
     * instead of by page number.
     */
    ProductSegmentMappingDTO getSegmentMappingProducts(Long segmentId, int page, int pageSize, int pageListSize, Long lastMappingId);

    /**
     * Resolves the alias to a segment before building the page.
     */
    ProductSegmentMappingDTO getSegmentMappingProducts(String alias, int page, int pageSize, int pageListSize, Long lastMappingId);

    ProductSegmentMappingDTO getSegmentMappingProducts(ProductSegment segment, int page, int pageSize, int pageListSize, Long lastMappingId);

    /**
     * Only segments that are not archived are found.
     */
    ProductSegment findProductSegmentByAlias(String segmentAlias);
}
