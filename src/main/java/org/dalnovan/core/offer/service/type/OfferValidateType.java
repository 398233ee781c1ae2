/*
 * Declares the states of a customer's offer as EnumType constants. Each constant carries a usable
 * flag alongside the base's ordering number, type code, names and message key. The constructor
 * stores the flag and isUsable returns it.
 */
package org.dalnovan.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Where a customer's offer stands: only an available one can be used.
 */
public class OfferValidateType extends EnumType<OfferValidateType> {

    public static final OfferValidateType AVAILABLE = new OfferValidateType(1, "AVAILABLE", "Available", "사용 가능", "global.type.offer.validate.type.available", true);
    public static final OfferValidateType USED = new OfferValidateType(2, "USED", "Used", "사용 완료", "global.type.offer.validate.type.used", false);
    public static final OfferValidateType EXCEED_MAX_USE_COUNT = new OfferValidateType(3, "EXCEED_MAX_USE_COUNT", "Exceed Max Use Count", "사용 횟수 초과", "global.type.offer.validate.type.exceed.max.use.count", false);
    public static final OfferValidateType NOT_YET = new OfferValidateType(4, "NOT_YET", "Not Yet", "사용 기간 전", "global.type.offer.validate.type.not.yet", false);
    public static final OfferValidateType EXPIRED = new OfferValidateType(5, "EXPIRED", "Expired", "기간 만료", "global.type.offer.validate.type.expired", false);
    public static final OfferValidateType NOT_ACTIVE = new OfferValidateType(6, "NOT_ACTIVE", "Not Active", "사용 중지", "global.type.offer.validate.type.not.active", false);

    /**
     * Fixed at construction; the six-argument constructor is the only one, so each new state must
     * pass the flag explicitly.
     */
    private final boolean usable;

    public OfferValidateType(int order, String type, String friendlyType, String description, String messageKey, boolean usable) {
        super(order, type, friendlyType, description, messageKey);
        this.usable = usable;
    }

    /**
     * Lets callers decide by the flag instead of comparing against each blocking constant, so a
     * new blocking state needs only false here.
     */
    public boolean isUsable() {
        return usable;
    }
}
