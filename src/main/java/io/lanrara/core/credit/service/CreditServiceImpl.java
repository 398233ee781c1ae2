/*
 * Finds and opens credit accounts through the shared entity manager. issueCredit first asks
 * whether the type is assigned to customers. For such a type it needs a customer and returns that
 * customer's lowest-id account of the type if there is one, so repeated calls share one account.
 * For any other type, and for a customer with no account yet, it persists a new account whose
 * number is a random UUID. A null currency falls back to the one found by the default money
 * currency code.
 */
package io.lanrara.core.credit.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.CreditImpl;
import io.lanrara.core.credit.domain.CreditTransaction;
import io.lanrara.core.credit.domain.CreditTransactionImpl;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.exception.CreditErrorType;
import io.lanrara.core.credit.exception.CreditOperationException;

import java.util.UUID;

import javax.annotation.Resource;

import org.dalnovan.common.currency.domain.BroadleafCurrency;
import org.dalnovan.common.currency.service.BroadleafCurrencyService;
import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCreditService")
public class CreditServiceImpl implements CreditService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Resource(name = "blCurrencyService")
    protected BroadleafCurrencyService currencyService;

    @Override
    public Credit findCredit(Customer customer, CreditType creditType) {
        // Fetches at most one row, ordered by id, so the oldest matching account wins when several
        // exist. The type is matched on what EnumTypeUtil.getType returns for it. The customer
        // must not be null, because its id is read directly.
        return CollectionUtil.getElement(em.createQuery("select c from CreditImpl c where c.customer.id = :customerId "
                        + "and c.creditType = :creditType order by c.id", Credit.class)
                .setParameter("customerId", customer.getId()).setParameter("creditType", EnumTypeUtil.getType(creditType))
                .setMaxResults(1).getResultList());
    }

    @Override
    @Transactional("rcmTransactionManager")
    public Credit issueCredit(CreditType creditType, BroadleafCurrency currency, Customer customer) throws CreditOperationException {
        // Example: CUSTOMER_CREDIT takes this branch and reuses the customer's account; GIFT_CARD
        // skips it and always gets a fresh account, even for a customer who already holds one.
        if (creditType.isAssignCustomer()) {
            if (customer == null) {
                throw new CreditOperationException(CreditErrorType.NO_CUSTOMER);
            }
            Credit credit = findCredit(customer, creditType);
            if (credit != null) {
                return credit;
            }
        }
        CreditImpl credit = new CreditImpl();
        // The UUID string becomes the account number that deposit and subtract later look the
        // account up by.
        credit.setAccountNumber(UUID.randomUUID().toString());
        credit.setCreditType(creditType);
        // A type not assigned to customers is never tied to a customer, even when one is passed
        // in.
        credit.setCustomer(creditType.isAssignCustomer() ? customer : null);
        credit.setCurrency(currency != null ? currency : currencyService.findCurrencyByCode(Money.DEFAULT_CURRENCY.getCurrencyCode()));
        // Runs inside the issuing transaction, so the new account is written only if that
        // transaction commits.
        em.persist(credit);
        return credit;
    }

    @Override
    public CreditTransaction findCreditTransctionById(Long creditTransactionId) {
        return em.find(CreditTransactionImpl.class, creditTransactionId);
    }
}
