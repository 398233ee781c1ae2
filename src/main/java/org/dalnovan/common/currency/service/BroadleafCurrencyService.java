package org.dalnovan.common.currency.service;

import org.dalnovan.common.currency.domain.BroadleafCurrency;

public interface BroadleafCurrencyService {

    /** The stored currency of the code; a known ISO code is stored on first use, others give null. */
    BroadleafCurrency findCurrencyByCode(String currencyCode);
}
