package io.lanrara.core.credit.domain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One amount moved on a credit account: positive when deposited, negative when subtracted.
 */
public interface CreditTransaction extends Serializable {

    Long getId();

    Credit getCredit();

    BigDecimal getAmount();
}
