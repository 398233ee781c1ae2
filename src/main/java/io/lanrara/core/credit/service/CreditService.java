package io.lanrara.core.credit.service;

import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.CreditTransaction;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.exception.CreditOperationException;

import org.dalnovan.common.currency.domain.BroadleafCurrency;
import org.dalnovan.profile.core.domain.Customer;

/**
 * Opens credit accounts and looks them up; moving amounts on them is done by
 * CreditTransactionService.
 */
public interface CreditService {

    /** The customer's account of the type, or null when there is none. */
    Credit findCredit(Customer customer, CreditType creditType);

    /**
     * The customer's account of a type assigned to customers, opened when there is none yet; a new
     * account each time for another type. A null currency means the shop's currency.
     */
    Credit issueCredit(CreditType creditType, BroadleafCurrency currency, Customer customer) throws CreditOperationException;

    /**
     * Looks a transaction up by its id, such as the one a CreditOperationResult carries.
     */
    CreditTransaction findCreditTransctionById(Long creditTransactionId);
}
