package io.lanrara.core.credit.domain;

import io.lanrara.core.credit.domain.type.CreditType;

import java.io.Serializable;

/**
 * A credit account. Its balance is the sum of its transactions.
 */
public interface Credit extends Serializable {

    /**
     * Requests name an account by its account number, not by this id.
     */
    Long getId();

    String getAccountNumber();

    CreditType getCreditType();
}
