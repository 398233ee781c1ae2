package io.lanrara.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Where a checkout starts: from the cart, which resumes an open checkout, or from a direct
 * purchase, which always starts a new one.
 */
public class CheckoutCreateType extends EnumType<CheckoutCreateType> {

    /**
     * Order 1 and 2. The second argument is the type string that getType returns.
     */
    public static final CheckoutCreateType CART = new CheckoutCreateType(1, "CART", "Cart", "장바구니 주문", "global.type.checkout.create.type.cart");
    public static final CheckoutCreateType DIRECT = new CheckoutCreateType(2, "DIRECT", "Direct", "바로 구매", "global.type.checkout.create.type.direct");

    /**
     * The constructor is public, so instances other than CART and DIRECT can be made.
     */
    public CheckoutCreateType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
