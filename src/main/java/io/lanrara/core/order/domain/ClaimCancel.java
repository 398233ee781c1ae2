package io.lanrara.core.order.domain;

/**
 * A claim that cancels items of a placed order.
 */
public interface ClaimCancel extends Claim {
}
