/*
 * Declares three responsibility kinds for a claim, CUSTOMER, SELLER and AMBIGUITY, as EnumType
 * constants numbered 1 to 3. Each carries a type code equal to its constant name, a friendly name,
 * a description and a message key.
 */
package io.lanrara.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Who is responsible for a claim; ambiguous until the return is inspected.
 */
public class ResponsibilityType extends EnumType<ResponsibilityType> {

    public static final ResponsibilityType CUSTOMER = new ResponsibilityType(1, "CUSTOMER", "Customer", "고객 귀책", "global.type.responsibility.type.customer");
    public static final ResponsibilityType SELLER = new ResponsibilityType(2, "SELLER", "Seller", "판매자 귀책", "global.type.responsibility.type.seller");
    public static final ResponsibilityType AMBIGUITY = new ResponsibilityType(3, "AMBIGUITY", "Ambiguity", "귀책 미정", "global.type.responsibility.type.ambiguity");

    /**
     * The constructor is public, so other code can build more kinds with the same five arguments.
     */
    public ResponsibilityType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
