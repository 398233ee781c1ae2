/*
 * Immutable card for a related product: id, name and URL come from the product it points to, and
 * the promotion message from the relation itself.
 */
package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;

import lombok.Getter;

import org.dalnovan.core.catalog.domain.RelatedProduct;

/**
 * A product shown beside another, with the message it is promoted with.
 */
@Getter
public class FeaturedProductDTO implements Serializable {

    private final Long productId;
    private final String name;
    private final String url;
    private final String promotionMessage;

    public FeaturedProductDTO(RelatedProduct relatedProduct) {
        // The relation's target must not be null, else this throws a NullPointerException.
        this.productId = relatedProduct.getRelatedProduct().getId();
        this.name = relatedProduct.getRelatedProduct().getName();
        this.url = relatedProduct.getRelatedProduct().getUrl();
        this.promotionMessage = relatedProduct.getPromotionMessage();
    }
}
