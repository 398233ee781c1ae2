/*
 * Lists the reasons a reward template request is refused, each with a message text that a Lombok
 * getter exposes.
 */
package io.lanrara.crm.rewardtemplate.service.exception;

import io.lanrara.common.exception.error.ErrorType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum RewardTemplateErrorType implements ErrorType {
    NO_REWARD_TEMPLATE_TYPE("No reward template type is given."),
    NO_SOURCE_ID("No source id is given.");

    private final String message;
}
