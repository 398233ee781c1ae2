package io.lanrara.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The kind of fulfillment charge an offer discounts.
 */
public class FulfillmentOfferType extends EnumType<FulfillmentOfferType> {

    /**
     * No values are declared here; every instance comes from a caller.
     */
    public FulfillmentOfferType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
