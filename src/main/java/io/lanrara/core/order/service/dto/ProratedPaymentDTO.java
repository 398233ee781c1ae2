/*
 * Holds one fulfillment group item's total and taxable amounts, fixed at construction, and its
 * per-payment shares. Shares are keyed by the payment type's type string in insertion order.
 */
package io.lanrara.core.order.service.dto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;

import org.dalnovan.common.money.Money;

/**
 * A fulfillment group item's amount split over the order's payments, by payment type.
 */
@Getter
public class ProratedPaymentDTO implements Serializable {

    protected Long fulfillmentGroupItemId;
    protected Money totalItemAmount;
    protected Money totalItemTaxableAmount;
    protected Map<String, ProratedPaymentItemDTO> payments = new LinkedHashMap<>();

    public ProratedPaymentDTO(Long fulfillmentGroupItemId, Money totalItemAmount, Money totalItemTaxableAmount) {
        this.fulfillmentGroupItemId = fulfillmentGroupItemId;
        this.totalItemAmount = totalItemAmount;
        this.totalItemTaxableAmount = totalItemTaxableAmount;
    }

    public ProratedPaymentDTO addPayment(ProratedPaymentItemDTO payment) {
        // A second share of the same type replaces the first and keeps its original position in
        // the LinkedHashMap.
        payments.put(payment.getPaymentType().getType(), payment);
        return this;
    }
}
