/*
 * Adds the customer's validation outcome to the offer info. The usable flag comes from the
 * validate type at construction, and the use count stays 0 until withUseCount sets it.
 */
package io.lanrara.core.order.service.dto;

import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.service.type.OfferValidateType;

public class CustomerOfferInfoDTO extends OfferInfoDTO {
    protected Boolean usable = true;
    protected Integer useCount = 0;
    protected OfferValidateType validateType;

    public CustomerOfferInfoDTO(Offer offer, OfferValidateType validateType) {
        super(offer);
        // The validate type must not be null, because it is read at once.
        this.usable = validateType.isUsable();
        this.validateType = validateType;
    }

    public CustomerOfferInfoDTO withUseCount(Integer useCount) {
        this.useCount = useCount;
        return this;
    }

    public Boolean getUsable() {
        return usable;
    }

    public Integer getUseCount() {
        return useCount;
    }

    public OfferValidateType getValidateType() {
        return validateType;
    }
}
