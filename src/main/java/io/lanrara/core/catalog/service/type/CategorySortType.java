/*
 * Defines the fixed set of sort choices for category listings as typed constants built on
 * EnumType. Each constant carries an order value, a code, an English label, a Korean description,
 * a message key and a sort clause.
 */
package io.lanrara.core.catalog.service.type;

import io.lanrara.common.enumeration.EnumType;

public class CategorySortType extends EnumType<CategorySortType> {

    public static final CategorySortType RECENT =
            new CategorySortType(1, "RECENT", "Recent added", "신상품 순", "global.type.category.sort.type.recent", "availableAt desc");

    public static final CategorySortType PRICE_DESC =
            new CategorySortType(100, "PRICE_DESC", "Price(Desc)", "가격 높은 순", "global.type.category.sort.type.price.desc", "price desc");

    public static final CategorySortType PRICE_ASC =
            new CategorySortType(200, "PRICE_ASC", "Price(Asc)", "가격 낮은 순", "global.type.category.sort.type.price.asc", "price asc");

    public static final CategorySortType REVIEW =
            new CategorySortType(1000, "REVIEW", "Most reviewed", "상품평 많은 순", "global.type.category.sort.type.review", "review desc");

    public static final CategorySortType RECOMMEND =
            new CategorySortType(2000, "RECOMMEND", "Most recommended", "평점 높은 순", "global.type.category.sort.type.recommend", "recommend desc");

    /**
     * Sort clause as a field name and a direction, for example "price desc" for PRICE_DESC;
     * getSortQuery returns it unchanged.
     */
    protected String sortQuery;

    public CategorySortType(int order, String type, String friendlyType, String description, String messageKey, String sortQuery) {
        super(order, type, friendlyType, description, messageKey);
        this.sortQuery = sortQuery;
    }

    public String getSortQuery() {
        return sortQuery;
    }
}
