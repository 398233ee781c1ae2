package org.dalnovan.core.offer.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * One use of an offer: by whom, on which order, with which code and when.
 */
public interface OfferAudit extends Serializable {

    Long getId();

    void setId(Long id);

    /**
     * Related rows are held as bare ids, so an audit row links to no entity.
     */
    Long getOfferId();

    void setOfferId(Long offerId);

    Long getCustomerId();

    void setCustomerId(Long customerId);

    Long getOrderId();

    void setOrderId(Long orderId);

    Long getOfferCodeId();

    void setOfferCodeId(Long offerCodeId);

    LocalDateTime getRedeemedDate();

    void setRedeemedDate(LocalDateTime redeemedDate);
}
