package org.dalnovan.common.payment.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * What a payment gateway is asked to do for an order: the total and, for the credit gateway, the
 * credit accounts that pay it.
 */
@Getter
@Setter
public class PaymentRequestDTO {

    private String orderId;
    private String orderCurrencyCode;
    private String transactionTotal;
    private Map<String, Object> additionalFields = new HashMap<>();
    private List<CreditDTO<PaymentRequestDTO>> allCredits = new ArrayList<>();

    /**
     * Each call appends a new credit bound to this request and returns it. Calling it twice adds
     * two credits; an existing one is never reused.
     */
    public CreditDTO<PaymentRequestDTO> credit() {
        CreditDTO<PaymentRequestDTO> credit = new CreditDTO<>(this);
        allCredits.add(credit);
        return credit;
    }
}
