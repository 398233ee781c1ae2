package io.lanrara.core.credit.domain;

import java.io.Serializable;

/**
 * One amount moved on a credit account.
 */
public interface CreditTransaction extends Serializable {

    Long getId();

    /**
     * Required on the entity, so each transaction belongs to exactly one account.
     */
    Credit getCredit();
}
