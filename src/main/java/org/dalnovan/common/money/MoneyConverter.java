package org.dalnovan.common.money;

import io.lanrara.common.util.MoneyUtil;

import java.math.BigDecimal;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Stores a {@link Money} field as its amount, in the shop's currency.
 */
@Converter(autoApply = true)
public class MoneyConverter implements AttributeConverter<Money, BigDecimal> {

    @Override
    public BigDecimal convertToDatabaseColumn(Money money) {
        // The column holds a bare number, so a currency other than the shop's is lost on save.
        return MoneyUtil.getAmount(money);
    }

    @Override
    public Money convertToEntityAttribute(BigDecimal amount) {
        return MoneyUtil.getMoney(amount);
    }
}
