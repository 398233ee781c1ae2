/*
 * Carries back what a deposit or subtraction produced: the locked account, the id read from the
 * new transaction right after it was persisted, and the request it answered.
 */
package io.lanrara.core.credit.domain.dto;

import io.lanrara.core.credit.domain.Credit;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class CreditOperationResult {

    private final Credit credit;
    private final Long creditTransactionId;
    private final CreditOperationRequest request;
}
