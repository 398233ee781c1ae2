/*
 * Copies an offer's id, name, value, message and availability window at construction. The
 * with-methods then override the message and the window, or set the adjusted amount, each
 * returning this so calls chain, as translatePlacedOrder does. Only getters are public otherwise,
 * so id, name and value stay as copied. adjustedAmount is null until withAdjustedAmount is called.
 */
package io.lanrara.core.order.service.dto;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Getter;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.Offer;

/**
 * An offer as shown to a customer: its name and value, message and window.
 */
@Getter
public class OfferInfoDTO {

    protected Long offerId;
    protected String offerName;
    protected BigDecimal value;
    protected String marketingMessage;
    protected LocalDateTime availableAt;
    protected LocalDateTime availableUntil;

    public OfferInfoDTO(Offer offer) {
        this.offerId = offer.getId();
        this.offerName = offer.getName();
        this.value = offer.getValue();
        this.marketingMessage = offer.getMarketingMessage();
        this.availableAt = offer.getAvailableAt();
        this.availableUntil = offer.getAvailableUntil();
    }

    /**
     * Replaces the message copied from the offer.
     */
    public OfferInfoDTO withMarketingMessage(String marketingMessage) {
        this.marketingMessage = marketingMessage;
        return this;
    }

    public OfferInfoDTO withAvailableAt(LocalDateTime availableAt) {
        this.availableAt = availableAt;
        return this;
    }

    public OfferInfoDTO withAvailableUntil(LocalDateTime availableUntil) {
        this.availableUntil = availableUntil;
        return this;
    }

    /** What the offer took off the order it was applied to. */
    protected Money adjustedAmount;

    public OfferInfoDTO withAdjustedAmount(Money adjustedAmount) {
        this.adjustedAmount = adjustedAmount;
        return this;
    }
}
