/*
 * Carries an assignable offer's display fields, code, priority and availability window to the
 * customer side, with the version code of the mapping it was read under. The constructor copies
 * only the id and marketing message out of the Offer, so the DTO holds no reference to it. The
 * marketing message and the downloadable flag can be changed afterwards through the chained
 * with-methods.
 */
package io.lanrara.core.offer.domain.dto;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;

import org.dalnovan.core.offer.domain.Offer;

/**
 * An assignable offer as offered to a customer, with the mapping version it was read under and
 * whether the customer may download it.
 */
@Getter
public class AssignableOfferDTO implements Serializable {

    protected Long id;
    protected String name;
    protected String code;
    protected boolean forced;
    protected String imageUrl;
    protected int priority;
    protected Long offerId;
    protected String versionCode;
    protected LocalDateTime availableAt;
    protected LocalDateTime availableUntil;
    protected String marketingMessage;
    /**
     * False until withDownloadable is called.
     */
    protected boolean downloadable;

    public AssignableOfferDTO(Long id, String name, String code, boolean forced, String imageUrl, int priority, Offer offer,
                              String versionCode, LocalDateTime availableAt, LocalDateTime availableUntil) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.forced = forced;
        this.imageUrl = imageUrl;
        this.priority = priority;
        // The offer must not be null, because its id and marketing message are read here.
        this.offerId = offer.getId();
        this.marketingMessage = offer.getMarketingMessage();
        this.versionCode = versionCode;
        this.availableAt = availableAt;
        this.availableUntil = availableUntil;
    }

    public AssignableOfferDTO withDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
        return this;
    }

    /**
     * Replaces the message the constructor took from the offer.
     */
    public AssignableOfferDTO withMarketingMessage(String marketingMessage) {
        this.marketingMessage = marketingMessage;
        return this;
    }
}
