package io.lanrara.core.offer.domain.dto;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.Offer;

/**
 * 후보 오퍼에 추가로 필요한 정보를 더 달아주는 역할을 한다.
 * 조회된 후보 오퍼중에서 더 나은 혜택을 가진 후보 오퍼인지 알 수 있고(betterOffer)
 * 위 항목이 true 라면, 얼마가 더 절약 되는지(estimateAmount) 알 수 있다.
 * <p><br>
 * customerOfferId 는 기본적으로 id 와 동일 하다.
 */
@ToString
@EqualsAndHashCode
public class CandidateOfferDTO extends AssignableOfferDTO {
    /**
     * Defaults to the constructor id and changes only through withCustomerOfferId, so the two
     * match until a caller sets a separate customer offer id.
     */
    protected Long customerOfferId;
    protected boolean betterOffer;
    protected boolean chosen;
    protected Money estimateAmount;

    public CandidateOfferDTO(Long id,
                             String code,
                             boolean betterOffer,
                             Money estimateAmount,
                             String name,
                             String imageUrl,
                             int priority, Offer offer) {
        // The forced flag is always false here, and the version code and availability window are
        // passed as null, so a candidate never carries a mapping version or date range.
        super(id, name, code, false, imageUrl,priority, offer, null, null, null);
        this.betterOffer = betterOffer;
        this.estimateAmount = estimateAmount;
        this.customerOfferId = id;
    }

    /**
     * Mutates this instance and returns it so it can be chained after the constructor; it never
     * makes a copy.
     */
    public CandidateOfferDTO withChosen(boolean chosen) {
        this.chosen = chosen;
        return this;
    }

    /**
     * Overridden only to narrow the return type, so a chain started on a candidate keeps the
     * CandidateOfferDTO methods.
     */
    @Override
    public CandidateOfferDTO withMarketingMessage(String marketingMessage) {
        this.marketingMessage = marketingMessage;
        return this;
    }

    public CandidateOfferDTO withCustomerOfferId(Long customerOfferId) {
        this.customerOfferId = customerOfferId;
        return this;
    }

    public Long getCustomerOfferId() {
        return customerOfferId;
    }

    public boolean isBetterOffer() {
        return betterOffer;
    }

    public boolean isChosen() {
        return chosen;
    }

    public Money getEstimateAmount() {
        return estimateAmount;
    }
}
