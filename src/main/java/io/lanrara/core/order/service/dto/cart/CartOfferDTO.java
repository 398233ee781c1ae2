package io.lanrara.core.order.service.dto.cart;

import java.io.Serializable;

import lombok.Getter;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.service.type.OfferType;

/**
 * An offer applied in a cart, with the discount it gives there.
 */
@Getter
public class CartOfferDTO implements Serializable {

    protected Long offerId;
    protected OfferType offerType;
    protected Money discountTotal;

    public void addDiscountTotal(Money discount) {
        // The first discount starts the total and later ones are added to it, so null means none
        // has been added.
        discountTotal = discountTotal == null ? discount : discountTotal.add(discount);
    }
}
