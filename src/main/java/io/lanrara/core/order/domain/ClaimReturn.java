package io.lanrara.core.order.domain;

/**
 * A claim that returns items of a placed order.
 */
public interface ClaimReturn {
}
