/*
 * Finds the related-product rows of the requested type for one product, and with cumulative
 * results also those of its category, in sequence order. It then keeps only rows whose related
 * product is available and wraps each in a featured-product DTO. The query text and the bound
 * parameters must agree: the category id is bound only when the clause that names it was added.
 */
package org.dalnovan.core.catalog.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.catalog.service.dto.FeaturedProductDTO;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.dalnovan.core.catalog.domain.RelatedProduct;
import org.dalnovan.core.catalog.domain.RelatedProductDTO;
import org.springframework.stereotype.Service;

@Service("blRelatedProductsService")
public class RelatedProductsServiceImpl implements RelatedProductsService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public List<FeaturedProductDTO> getPromotableProducts(RelatedProductDTO relatedProductDTO) {
        // With cumulative results, the category rows are joined to the product rows by one OR, so
        // both sets come back mixed in a single sequence order.
        String categoryClause = relatedProductDTO.isCumulativeResults() ? " or r.category.id = :categoryId" : "";
        // Rows with the same sequence are ordered by id, which keeps the result order stable from
        // call to call.
        var query = em.createQuery("select r from RelatedProduct r where r.type = :type and (r.product.id = :productId"
                + categoryClause + ") order by r.sequence, r.id", RelatedProduct.class)
                .setParameter("type", relatedProductDTO.getType().getType()).setParameter("productId", relatedProductDTO.getProductId());
        if (relatedProductDTO.isCumulativeResults()) {
            query.setParameter("categoryId", relatedProductDTO.getCategoryId());
        }
        // Availability is checked in memory on each loaded row, not in the query.
        return query.getResultList().stream().filter(related -> related.getRelatedProduct().isAvailable())
                .map(FeaturedProductDTO::new).collect(Collectors.toList());
    }
}
