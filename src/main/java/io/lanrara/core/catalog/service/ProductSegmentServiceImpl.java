/*
 * Passes segment lookups and mapping counts straight to the segment DAO, and turns a paging
 * request into the DAO's offset and page size.
 */
package io.lanrara.core.catalog.service;

import io.lanrara.common.web.response.Paging;
import io.lanrara.core.catalog.dao.ProductSegmentDao;
import io.lanrara.core.catalog.domain.ProductSegment;
import io.lanrara.core.catalog.domain.ProductSegmentProductXref;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("rcmProductSegmentService")
public class ProductSegmentServiceImpl implements ProductSegmentService {

    @Resource(name = "rcmProductSegmentDao")
    protected ProductSegmentDao productSegmentDao;

    @Override
    public ProductSegment findProductSegmentById(Long segmentId) {
        return productSegmentDao.readProductSegmentById(segmentId);
    }

    @Override
    public ProductSegment findProductSegmentByAlias(String alias) {
        return productSegmentDao.readProductSegmentByAlias(alias);
    }

    @Override
    public Integer getMappingProductTotalCount(Long segmentId) {
        return productSegmentDao.readMappingCount(segmentId);
    }

    @Override
    public List<ProductSegmentProductXref> getMappingProducts(Long segmentId, Paging paging, Long lastMappingId) {
        // With a last mapping id the id bound already skips earlier rows, so the offset is 0; with
        // page size 20 and last id 540 it reads the 20 mappings after id 540, while with no id it
        // reads at the paging's own offset.
        int offset = lastMappingId == null ? paging.getOffset() : 0;
        return productSegmentDao.readMappings(segmentId, lastMappingId, offset, paging.getPageSize());
    }
}
