package org.dalnovan.common.currency.domain;

import java.io.Serializable;

/**
 * A currency the shop keeps accounts in, known by its ISO 4217 code.
 */
public interface BroadleafCurrency extends Serializable {

    /**
     * The code is also the stored row's key.
     */
    String getCurrencyCode();
}
