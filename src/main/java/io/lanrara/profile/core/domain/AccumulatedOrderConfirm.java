package io.lanrara.profile.core.domain;

/**
 * The completed (purchase confirmed) items of a customer's orders over one accumulated period.
 */
public interface AccumulatedOrderConfirm extends AccumulatedOrderStatistic {
}
