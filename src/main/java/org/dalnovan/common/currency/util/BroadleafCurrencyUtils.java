package org.dalnovan.common.currency.util;

import java.math.BigDecimal;
import java.util.Currency;

import org.dalnovan.common.money.Money;

public final class BroadleafCurrencyUtils {

    private BroadleafCurrencyUtils() {
    }

    /** The amount as money in the currency, the shop's currency when none is given. */
    public static Money getMoney(BigDecimal amount, Currency currency) {
        // A null currency falls back to KRW, rounded to whole units.
        return new Money(amount, currency == null ? Money.DEFAULT_CURRENCY : currency);
    }
}
