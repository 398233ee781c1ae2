/*
 * Finds a currency row by its code and creates it on demand, so rows exist only for codes that
 * have been asked for. The lookup and the insert run in one transaction of rcmTransactionManager.
 */
package org.dalnovan.common.currency.service;

import io.lanrara.common.jpa.PlatformEntityManager;

import java.util.Currency;

import javax.annotation.Resource;

import org.dalnovan.common.currency.domain.BroadleafCurrency;
import org.dalnovan.common.currency.domain.BroadleafCurrencyImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("blCurrencyService")
public class BroadleafCurrencyServiceImpl implements BroadleafCurrencyService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    @Transactional("rcmTransactionManager")
    public BroadleafCurrency findCurrencyByCode(String currencyCode) {
        // A null code returns before any database access.
        if (currencyCode == null) {
            return null;
        }
        BroadleafCurrency currency = em.find(BroadleafCurrencyImpl.class, currencyCode);
        // Only codes that the JDK's Currency class lists are created, and the comparison is
        // case-sensitive. So an unknown or lowercase code yields null and stores nothing.
        if (currency == null && Currency.getAvailableCurrencies().stream().anyMatch(known -> known.getCurrencyCode().equals(currencyCode))) {
            currency = new BroadleafCurrencyImpl(currencyCode);
            em.persist(currency);
        }
        return currency;
    }
}
