/*
 * Names the two kinds of target an assignable offer maps to, as EnumType instances rather than a
 * Java enum.
 */
package io.lanrara.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * What assignable offers are mapped to: products or categories.
 */
public class AssignableOfferMappingType extends EnumType<AssignableOfferMappingType> {

    /**
     * The orders 1 and 2 rank the constants. Each constant passes its type code, display name,
     * description and message key through to EnumType.
     */
    public static final AssignableOfferMappingType PRODUCT = new AssignableOfferMappingType(1, "PRODUCT", "Product", "상품", "global.type.assignable.offer.mapping.type.product");
    public static final AssignableOfferMappingType CATEGORY = new AssignableOfferMappingType(2, "CATEGORY", "Category", "카테고리", "global.type.assignable.offer.mapping.type.category");

    public AssignableOfferMappingType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
