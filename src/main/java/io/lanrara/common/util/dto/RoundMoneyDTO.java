package io.lanrara.common.util.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.dalnovan.common.money.Money;

/**
 * A group of units that share one unit price.
 */
@Getter
@AllArgsConstructor
public class RoundMoneyDTO implements Serializable {

    private Integer quantity;
    private Money unitPrice;

    public Money getTotalAmount() {
        // 2 units at 333 give 666.
        return unitPrice.multiply(quantity);
    }
}
