/*
 * Lists the reasons a reward cannot be granted, each with a message and a flag telling whether a
 * limit was reached. The enum is the error type carried by RewardException.
 */
package io.lanrara.crm.reward.service.exception;

import io.lanrara.common.exception.error.ErrorType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum RewardErrorType implements ErrorType {
    /**
     * All five EXCEED_ constants set the flag to true, from the total limit down to the
     * per-customer daily limit.
     */
    EXCEED_PERIODIC_COUNT("The reward was already granted to the customer in this period.", true),
    EXCEED_MAX_COUNT("The reward has reached its total limit.", true),
    EXCEED_MAX_COUNT_PER_DAY("The reward has reached its limit for today.", true),
    EXCEED_MAX_COUNT_PER_CUSTOMER("The reward has reached its limit for the customer.", true),
    EXCEED_MAX_COUNT_PER_CUSTOMER_DAY("The reward has reached its limit for the customer today.", true),
    /**
     * NO_REWARD, NO_REWARD_RESULT and the derived-type error are not limits, so their flag is
     * false.
     */
    NO_REWARD("No reward of this type can be granted.", false),
    NO_REWARD_RESULT("The reward was handled but gave no result.", false),
    REWARD_DERIVED_TYPE_IS_NOT_UNIVERSAL("Only a universal derived type may request a reward.", false);

    private final String message;

    /** Whether a limit was reached: the queue entry then counts as done. */
    private final boolean exceeded;
}
