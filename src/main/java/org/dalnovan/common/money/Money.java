/*
 * Represents an immutable amount held at its currency's fraction digits. Every constructor ends in
 * the two-argument one, which rescales the amount, and every arithmetic method builds a new Money
 * in this money's currency. compareTo looks only at the amount, while equals also requires the
 * same currency.
 */
package org.dalnovan.common.money;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.Objects;

/**
 * An amount in a currency, kept at the currency's scale. Amounts compare and are equal by value,
 * whatever their scale was when given.
 */
public class Money implements Serializable, Comparable<Money> {

    /** The shop's currency, used where none is given. */
    public static final Currency DEFAULT_CURRENCY = Currency.getInstance("KRW");

    public static final Money ZERO = new Money();

    private final BigDecimal amount;
    private final Currency currency;

    public Money() {
        this(BigDecimal.ZERO);
    }

    public Money(long amount) {
        this(BigDecimal.valueOf(amount));
    }

    public Money(BigDecimal amount) {
        this(amount, DEFAULT_CURRENCY);
    }

    public Money(Money money) {
        this(money.amount, money.currency);
    }

    public Money(BigDecimal amount, Currency currency) {
        this.currency = currency;
        // Rescales to the currency's default fraction digits with HALF_EVEN rounding; in KRW,
        // which has no fraction digits, 10.5 becomes 10 and 11.5 becomes 12.
        this.amount = amount.setScale(currency.getDefaultFractionDigits(), RoundingMode.HALF_EVEN);
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Money add(Money other) {
        return new Money(amount.add(other.amount), currency);
    }

    public Money subtract(Money other) {
        return new Money(amount.subtract(other.amount), currency);
    }

    public Money multiply(int factor) {
        return new Money(amount.multiply(BigDecimal.valueOf(factor)), currency);
    }

    public Money divide(int divisor) {
        return divide(divisor, RoundingMode.HALF_EVEN);
    }

    public Money divide(int divisor, RoundingMode roundingMode) {
        // Keeps the amount's own scale, so 100 KRW divided by 3 is 33; a zero divisor throws
        // ArithmeticException.
        return new Money(amount.divide(BigDecimal.valueOf(divisor), amount.scale(), roundingMode), currency);
    }

    public Money abs() {
        return new Money(amount.abs(), currency);
    }

    public boolean isZero() {
        return amount.signum() == 0;
    }

    public boolean greaterThan(Money other) {
        return compareTo(other) > 0;
    }

    public boolean greaterThanOrEqual(Money other) {
        return compareTo(other) >= 0;
    }

    public boolean lessThan(Money other) {
        return compareTo(other) < 0;
    }

    public boolean lessThanOrEqual(Money other) {
        return compareTo(other) <= 0;
    }

    @Override
    public int compareTo(Money other) {
        return amount.compareTo(other.amount);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Money && compareTo((Money) o) == 0 && currency.equals(((Money) o).currency);
    }

    @Override
    public int hashCode() {
        // Strips trailing zeros so that amounts equal by compareTo also hash alike.
        return Objects.hash(amount.stripTrailingZeros(), currency);
    }

    @Override
    public String toString() {
        // Prints without exponent notation, for example 1500 KRW.
        return amount.toPlainString() + " " + currency.getCurrencyCode();
    }

    /** The amount's share of the total, in percent. */
    public Double getPercentage(Money total, int scale, RoundingMode roundingMode) {
        // Divides the amount times 100 by the total at the given scale, so 250 of 1000 at scale 2
        // gives 25.0; a zero total throws ArithmeticException.
        return amount.multiply(BigDecimal.valueOf(100)).divide(total.amount, scale, roundingMode).doubleValue();
    }

    /** The given percent of this amount. */
    public Money rate(Double percent) {
        // movePointLeft(2) divides by 100 before rescaling, so 3.5 percent of 12345 KRW is
        // 432.075, which rounds to 432.
        return new Money(amount.multiply(BigDecimal.valueOf(percent)).movePointLeft(2), currency);
    }

    /** How far the two amounts are apart, never negative. */
    public Money difference(Money other) {
        return subtract(other).abs();
    }
}
