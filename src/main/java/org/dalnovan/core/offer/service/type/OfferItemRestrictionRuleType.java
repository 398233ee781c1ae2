package org.dalnovan.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * How an offer's item criteria restrict the items it may be combined with.
 */
public class OfferItemRestrictionRuleType extends EnumType<OfferItemRestrictionRuleType> {

    /**
     * Arguments follow the other types: display order, code, friendly name, description, message
     * key.
     */
    public static final OfferItemRestrictionRuleType NONE = new OfferItemRestrictionRuleType(1, "NONE", "None", "제한 없음", "global.type.offer.item.restriction.rule.type.none");

    public OfferItemRestrictionRuleType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
