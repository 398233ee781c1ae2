/*
 * Links one product to one product segment, inheriting the essential entity and priority
 * contracts, with setters for the mapping's id, segment and product.
 */
package io.lanrara.core.catalog.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.Priority;

import org.dalnovan.core.catalog.domain.Product;

/**
 * Lists a product in a product segment.
 */
public interface ProductSegmentProductXref extends EssentialEntity, Priority {

    void setId(Long id);

    ProductSegment getProductSegment();

    void setProductSegment(ProductSegment productSegment);

    Product getProduct();

    void setProduct(Product product);
}
