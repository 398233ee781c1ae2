/*
 * Defines three constant instances of the platform EnumType, passing each an order, a code, a
 * friendly name, a description and a message key.
 */
package org.dalnovan.core.catalog.domain;

import io.lanrara.common.enumeration.EnumType;

/**
 * How a product is shown beside another product or a category.
 */
public class RelatedProductType extends EnumType<RelatedProductType> {

    /**
     * The orders 1 to 3 and the codes are what EnumType receives; the message keys name entries in
     * the message resources.
     */
    public static final RelatedProductType FEATURED = new RelatedProductType(1, "FEATURED", "Featured", "추천 상품", "global.type.related.product.type.featured");
    public static final RelatedProductType CROSS_SALE = new RelatedProductType(2, "CROSS_SALE", "Cross sale", "함께 구매하면 좋은 상품", "global.type.related.product.type.cross.sale");
    public static final RelatedProductType UP_SALE = new RelatedProductType(3, "UP_SALE", "Up sale", "상위 상품", "global.type.related.product.type.up.sale");

    /**
     * Public, so more instances can be created beyond the three constants.
     */
    public RelatedProductType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
