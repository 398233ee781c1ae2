/*
 * Groups refund items, appended in call order, with a total set separately. Adding an item does
 * not change the total, and the setter replaces the whole list.
 */
package io.lanrara.core.order.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

/**
 * A refund split over payment types.
 */
@Getter
public class RefundPaymentDTO implements Serializable {

    protected Money total;

    @Setter
    protected List<RefundPaymentItemDTO> refundPaymentItems = new ArrayList<>();

    public RefundPaymentDTO withTotal(Money total) {
        this.total = total;
        return this;
    }

    public RefundPaymentDTO addRefundPaymentItem(RefundPaymentItemDTO item) {
        refundPaymentItems.add(item);
        return this;
    }
}
