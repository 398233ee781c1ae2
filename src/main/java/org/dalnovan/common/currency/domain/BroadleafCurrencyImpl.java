/*
 * Stores a currency in T_CURRENCY keyed directly by its code rather than a generated id, with a
 * no-argument constructor for JPA.
 */
package org.dalnovan.common.currency.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "T_CURRENCY")
@Getter
@Setter
@NoArgsConstructor
public class BroadleafCurrencyImpl implements BroadleafCurrency {

    @Id
    @Column(name = "CURRENCY_CODE")
    protected String currencyCode;

    /**
     * BroadleafCurrencyServiceImpl uses this constructor the first time a known code is asked for.
     */
    public BroadleafCurrencyImpl(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
