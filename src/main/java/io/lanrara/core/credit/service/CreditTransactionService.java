package io.lanrara.core.credit.service;

import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.dto.CreditOperationRequest;
import io.lanrara.core.credit.domain.dto.CreditOperationResult;
import io.lanrara.core.credit.exception.CreditOperationException;

import org.dalnovan.common.money.Money;

public interface CreditTransactionService {

    /**
     * Records the request's amount unchanged and checks no balance; fails with NO_CREDIT when no
     * account has the account number.
     */
    CreditOperationResult deposit(CreditOperationRequest request) throws CreditOperationException;

    /** Fails, moving nothing, when the amount is more than the account's balance. */
    CreditOperationResult subtract(CreditOperationRequest request) throws CreditOperationException;

    /** The sum of the account's transactions. */
    Money getBalance(Credit credit);
}
