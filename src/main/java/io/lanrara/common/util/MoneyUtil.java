package io.lanrara.common.util;

import io.lanrara.common.util.dto.RoundMoneyDTO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.dalnovan.common.money.Money;

public final class MoneyUtil {

    private MoneyUtil() {
    }

    /**
     * Splits an amount over a quantity into groups of equal unit prices, the higher unit price
     * first: 1000 over 3 gives 1 x 334 and 2 x 333.
     */
    public static List<RoundMoneyDTO> rounding(Money amount, int quantity) {
        Money unit = getSingularityAmount(amount);
        Money base = amount.divide(quantity, RoundingMode.DOWN);
        // The leftover counted in smallest units: 10.00 over 3 gives a base of 3.33 and a leftover
        // of 0.01, so one unit is raised to 3.34.
        int raised = amount.subtract(base.multiply(quantity)).getAmount().divide(unit.getAmount()).intValue();
        List<RoundMoneyDTO> rounds = new ArrayList<>();
        // A group is added only when it has units, so an even split gives a single group.
        if (raised > 0) {
            rounds.add(new RoundMoneyDTO(raised, base.add(unit)));
        }
        if (quantity > raised) {
            rounds.add(new RoundMoneyDTO(quantity - raised, base));
        }
        return rounds;
    }

    /**
     * The smallest amount of the amount's currency: an amount that can no longer be split.
     */
    public static Money getSingularityAmount(Money amount) {
        // Follows the amount's scale: 10.00 gives 0.01, and 1000 gives 1.
        return new Money(BigDecimal.ONE.movePointLeft(amount.getAmount().scale()), amount.getCurrency());
    }

    public static Money getMoney(BigDecimal amount) {
        return amount == null ? null : new Money(amount);
    }

    public static BigDecimal getAmount(Money money) {
        return money == null ? null : money.getAmount();
    }

    public static Money orZero(Money money) {
        return money == null ? new Money() : money;
    }

    /** The first amount less the second; a missing second takes nothing off, a missing first stays missing. */
    public static Money safeSubtract(Money money, Money subtrahend) {
        return money == null || subtrahend == null ? money : money.subtract(subtrahend);
    }
}
