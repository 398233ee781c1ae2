package org.dalnovan.core.catalog.service;

import io.lanrara.core.catalog.service.dto.FeaturedProductDTO;

import java.util.List;

import org.dalnovan.core.catalog.domain.RelatedProductDTO;

/**
 * Looks up the products linked to a product, optionally widened to the product's category.
 */
public interface RelatedProductsService {

    /** The available products related to the asked product (and its category, for cumulative results), in sequence. */
    List<FeaturedProductDTO> getPromotableProducts(RelatedProductDTO relatedProductDTO);
}
