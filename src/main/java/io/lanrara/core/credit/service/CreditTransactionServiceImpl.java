/*
 * Moves amounts on credit accounts by appending signed transactions; no balance is stored on the
 * account. Both deposit and subtract first lock the account row by its account number inside the
 * transaction. Each then records one transaction carrying the request's cause, availability window
 * and attributes. A subtraction is checked against the current balance, the sum of all amounts,
 * while the lock is held, and is stored as a negative amount.
 */
package io.lanrara.core.credit.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.CreditTransactionImpl;
import io.lanrara.core.credit.domain.dto.CreditOperationRequest;
import io.lanrara.core.credit.domain.dto.CreditOperationResult;
import io.lanrara.core.credit.exception.CreditErrorType;
import io.lanrara.core.credit.exception.CreditOperationException;

import java.math.BigDecimal;

import javax.annotation.Resource;
import javax.persistence.LockModeType;

import org.dalnovan.common.money.Money;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCreditTransactionService")
public class CreditTransactionServiceImpl implements CreditTransactionService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    @Transactional("rcmTransactionManager")
    public CreditOperationResult deposit(CreditOperationRequest request) throws CreditOperationException {
        // The amount is recorded with its sign as given; unlike subtract, no balance check is
        // made.
        return record(lockCredit(request), EnumTypeUtil.getType(request.getCreditAddType()), request.getAmount(), request);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public CreditOperationResult subtract(CreditOperationRequest request) throws CreditOperationException {
        Credit credit = lockCredit(request);
        // Example: a balance of 3000 and an amount of 5000 give compareTo below zero, so
        // NOT_ENOUGH_BALANCE is thrown before any row is written. An amount equal to the balance
        // passes and leaves exactly zero.
        if (getBalance(credit).getAmount().compareTo(request.getAmount()) < 0) {
            throw new CreditOperationException(CreditErrorType.NOT_ENOUGH_BALANCE);
        }
        // Negating the amount lets getBalance add deposits and subtractions in one sum.
        return record(credit, EnumTypeUtil.getType(request.getCreditSubtractType()), request.getAmount().negate(), request);
    }

    @Override
    public Money getBalance(Credit credit) {
        // coalesce makes an account with no transactions read as zero instead of a null sum. The
        // Money is built from that sum alone; the account's currency is not passed.
        return new Money(em.createQuery("select coalesce(sum(t.amount), 0) from CreditTransactionImpl t where t.credit.id = :creditId", BigDecimal.class)
                .setParameter("creditId", credit.getId()).getSingleResult());
    }

    /** The account, locked until the transaction ends, so that two movements never read one balance. */
    protected Credit lockCredit(CreditOperationRequest request) throws CreditOperationException {
        // PESSIMISTIC_WRITE holds the row until the surrounding transaction ends, so this must run
        // inside the transactional deposit or subtract. A second movement on the same account
        // waits here instead of reading a balance that is about to change.
        Credit credit = CollectionUtil.getElement(em.createQuery("select c from CreditImpl c where c.accountNumber = :accountNumber", Credit.class)
                .setParameter("accountNumber", request.getAccountNumber()).setLockMode(LockModeType.PESSIMISTIC_WRITE).getResultList());
        if (credit == null) {
            throw new CreditOperationException(CreditErrorType.NO_CREDIT);
        }
        return credit;
    }

    protected CreditOperationResult record(Credit credit, String transactionType, BigDecimal amount, CreditOperationRequest request) {
        CreditTransactionImpl transaction = new CreditTransactionImpl();
        transaction.setCredit(credit);
        transaction.setTransactionType(transactionType);
        transaction.setAmount(amount);
        transaction.setCause(request.getCause());
        transaction.setAvailableAt(request.getAvailableAt());
        transaction.setAvailableUntil(request.getAvailableUntil());
        // Each value is stored in its String.valueOf form, so a null value is kept as the text
        // "null".
        request.getAttributes().forEach((name, value) -> transaction.getAttributes().put(name, String.valueOf(value)));
        em.persist(transaction);
        return new CreditOperationResult(credit, transaction.getId(), request);
    }
}
