package io.lanrara.core.price.service.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

/**
 * The prices of a SKU, and the dynamic price and modifiers that made them, when one did.
 */
@Getter
@Setter
public class DynamicSkuPrices implements Serializable {

    protected Money retailPrice;
    protected Money salePrice;
    protected Money priceAdjustment;
    /** The sale price before the dynamic price changed it. */
    protected Money previousSalePrice;
    protected Long dynamicPriceId;
    protected String dynamicPriceName;
    protected String marketingMessage;
    protected List<Long> modifierIds;

    /** The sale price, else the retail price. */
    public Money getPrice() {
        // A null sale price falls back to the retail price. When both are null, the result is
        // null.
        return salePrice != null ? salePrice : retailPrice;
    }
}
