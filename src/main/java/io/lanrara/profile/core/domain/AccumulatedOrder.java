package io.lanrara.profile.core.domain;

/**
 * The fulfilled items of a customer's orders over one accumulated period.
 */
public interface AccumulatedOrder extends AccumulatedOrderStatistic {
}
