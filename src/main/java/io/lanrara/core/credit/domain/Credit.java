package io.lanrara.core.credit.domain;

import io.lanrara.core.credit.domain.type.CreditType;

import java.io.Serializable;

import org.dalnovan.common.currency.domain.BroadleafCurrency;
import org.dalnovan.profile.core.domain.Customer;

/**
 * A credit account. Its balance is the sum of its transactions.
 */
public interface Credit extends Serializable {

    Long getId();

    String getAccountNumber();

    CreditType getCreditType();

    /** The customer that holds the account; null for a kind not assigned to a customer. */
    Customer getCustomer();

    BroadleafCurrency getCurrency();
}
