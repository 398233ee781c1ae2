/*
 * Serves paged product lists for a product segment and keeps only small first pages in a local
 * cache keyed by segment id. The alias and segment-object variants resolve to a segment id and
 * call the id variant. That variant checks that the segment exists and is available now, builds
 * paging from the total mapping count, then loads the mapped products and converts each to a
 * ProductDTO. Failures are returned as errors inside the DTO instead of being thrown.
 * bakeCacheItem builds nothing, so entries enter the cache only through put.
 */
package io.lanrara.core.catalog.service;

import io.lanrara.common.cache.LocalCacheManager;
import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.Paging;
import io.lanrara.core.catalog.domain.ProductSegment;
import io.lanrara.core.catalog.domain.ProductSegmentProductXref;
import io.lanrara.core.catalog.service.dto.ProductDTO;
import io.lanrara.core.catalog.service.dto.ProductSegmentMappingDTO;
import io.lanrara.core.catalog.service.exception.CatalogServiceException;
import io.lanrara.core.catalog.service.type.CatalogServiceErrorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.cache.Cache;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service("rcmProductSegmentContextualService")
public class ProductSegmentContextualServiceImpl implements ProductSegmentContextualService {

    @Resource(name = "rcmProductSegmentService")
    protected ProductSegmentService productSegmentService;

    @Resource(name = "rcmCatalogDisplayService")
    protected CatalogDisplayService catalogDisplayService;

    @Resource(name = "rcmLocalCacheManager")
    protected LocalCacheManager cacheManager;

    /**
     * A page size of 20 or less on page 1 is cached, e.g. 20 is cached and 21 is not.
     */
    private static final int MINIMUM_PAGE_SIZE = 20;

    protected Cache<String,ProductSegmentMappingDTO> getCache(){
        return cacheManager.getCache(getCacheName());
    }

    @Override
    public ProductSegmentMappingDTO getSegmentMappingProducts(Long segmentId, int page, int pageSize, int pageListSize, Long lastMappingId) {
        // A null id, including an alias that matched no segment, gets an error DTO without the
        // cache being read.
        if (segmentId == null) {
            return new ProductSegmentMappingDTO(null).withError(new ErrorDTO(CatalogServiceErrorType.NO_PRODUCT_SEGMENTS));
        }
        String cacheKey = getCacheKey(segmentId, null);
        ProductSegmentMappingDTO dto = null;
        // Only a small first page is cached, so only that one is looked up; one built for another
        // page size, page list size or last mapping is built again.
        if (page == 1 && pageSize <= MINIMUM_PAGE_SIZE && contains(cacheKey)) {
            dto = get(segmentId, null);
            // Example: an entry cached with page size 10 is evicted and rebuilt when page size 20
            // is requested.
            if (!dto.isAvailable() || dto.getPaging().getPageSize() != pageSize || dto.getPaging().getPageListSize() != pageListSize
                    || !Objects.equals(dto.getLastMappingId(), lastMappingId)) {
                dto = null;
                evict(cacheKey);
            } else if (page == 1 && pageSize <= MINIMUM_PAGE_SIZE) {
                return dto;
            }
        }
        // The DTO is null here when the request is not cacheable, has no cache entry, or its entry
        // was just evicted.
        if (dto == null) {
            dto = new ProductSegmentMappingDTO(segmentId);
            try {
                ProductSegment segment = productSegmentService.findProductSegmentById(segmentId);
                // A missing segment, or one that is inactive or not available now, becomes an
                // error on the DTO through the catch below.
                if (segment == null) {
                    throw new CatalogServiceException(CatalogServiceErrorType.NO_PRODUCT_SEGMENTS);
                } else if (!segment.isActive() || !segment.isAvailableNow()) {
                    throw new CatalogServiceException(CatalogServiceErrorType.PRODUCT_SEGMENT_IS_NOT_AVAILABLE);
                }
                Integer totalCount = productSegmentService.getMappingProductTotalCount(segmentId);
                // Paging is built from the requested page, size and list size and the total
                // mapping count.
                Paging paging = new Paging().withPage(page)
                        .withPageSize(pageSize).withPageListSize(pageListSize).withTotalCount(totalCount).init();
                dto.withName(segment.getName())
                        .withDescription(segment.getDescription())
                        .withLastMappingId(lastMappingId)
                        .withImageUrl(segment.getImageUrl())
                        .withPaging(paging);
            } catch (Exception e) {
                // Any exception, including the CatalogServiceExceptions thrown above, ends up as
                // the error on the returned DTO.
                dto = dto.withError(new ErrorDTO(e));
            }
        }
        // A failed lookup is returned with no products and is not cached.
        if (!dto.isSucceed()) {
            return dto;
        }
        // With a total count of zero, products are never loaded and the page is not cached, so it
        // is built again on each call.
        if (dto.getPaging().getTotalCount() > 0) {
            try {
                // The paging and lastMappingId passed here decide which slice of mappings is read.
                List<ProductSegmentProductXref> productXrefs = productSegmentService.getMappingProducts(segmentId, dto.getPaging(), lastMappingId);
                List<ProductDTO> products = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(productXrefs)) {
                    products = productXrefs.stream().map(xref -> catalogDisplayService.getProductDTO(xref.getProduct(), null, false))
                            .collect(Collectors.toList());
                }
                dto.withProducts(products);
                // The page is cached only after its products are attached. If loading or
                // converting throws, put is skipped.
                if (page == 1 && pageSize <= MINIMUM_PAGE_SIZE) {
                    put(cacheKey, dto);
                }
            } catch(Exception e) {
                dto.withError(new ErrorDTO(e));
            }
        }
        return dto;
    }

    @Override
    public ProductSegmentMappingDTO getSegmentMappingProducts(String alias, int page, int pageSize, int pageListSize, Long lastMappingId) {
        ProductSegment segment = findProductSegmentByAlias(alias);
        // An alias with no segment gives a null id, which the id variant turns into
        // NO_PRODUCT_SEGMENTS.
        return getSegmentMappingProducts(segment == null ? null : segment.getId(), page, pageSize, pageListSize, lastMappingId);
    }

    @Override
    public ProductSegment findProductSegmentByAlias(String segmentAlias) {
        return productSegmentService.findProductSegmentByAlias(segmentAlias);
    }

    @Override
    public ProductSegmentMappingDTO getSegmentMappingProducts(ProductSegment segment, int page, int pageSize, int pageListSize, Long lastMappingId) {
        // The segment must be non-null, because its id is read directly.
        return getSegmentMappingProducts(segment.getId(), page, pageSize, pageListSize, lastMappingId);
    }

    public String getCacheName() {
        return "rcmProductSegmentContextElements";
    }

    @Override
    public String getCacheKey(Long entity, Map context) {
        // The key is the id as text, e.g. 42 gives "42".
        return String.valueOf(entity);
    }

    /**
     * Any exception from clearing the cache gives false.
     */
    public boolean evictAll() {
        try {
            getCache().clear();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public ProductSegmentMappingDTO get(Long entity, Map context) {
        String cacheKey = getCacheKey(entity, context);
        // A miss gives null, which is why the first-page path checks contains before calling this.
        return getCache().get(cacheKey);
    }

    @Override
    public void put(String cacheKey, ProductSegmentMappingDTO cacheItem) {
        getCache().put(cacheKey, cacheItem);
    }

    public boolean evict(String cacheKey) {
        // The result is true only when an entry was present and removed.
        return getCache().remove(cacheKey);
    }

    @Override
    public ProductSegmentMappingDTO bakeCacheItem(Long entity, Map context) {
        // This always returns null, so nothing is built on a cache miss.
        return null;
    }

    public boolean contains(String cacheKey) {
        return getCache().containsKey(cacheKey);
    }
}
