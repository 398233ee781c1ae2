/*
 * Holds the result of a refund estimate and is returned as a response whose status follows the
 * error field. Amounts start at zero and lists start empty, so unset parts read as zero or empty
 * rather than null. Each with-method replaces one field and returns this instance for chaining.
 * withImputedFees is the one setter that also derives a value, the total imputed fee.
 */
package io.lanrara.core.order.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;
import io.lanrara.core.order.service.ProratedRefundCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.money.Money;
import org.springframework.http.HttpStatus;

@Getter
public class EstimateRefundDTO implements ResponseHolder {
    protected Long derivedReplacedOrderId;
    protected Money totalImputedFee = Money.ZERO;
    /**
     * Holds the imputed fee for each id; its sum is kept in totalImputedFee.
     */
    protected Map<Long, Money> imputedFees = new HashMap<>();
    protected Money itemSubTotal = Money.ZERO;
    protected Money fulfillmentCharge = Money.ZERO;
    protected Money cancelFulfillmentCharge = Money.ZERO;
    protected RefundPaymentDTO refundPaymentDTO;
    protected List<ProratedRefundCalculator.ProratedResult> proratedResults = new ArrayList<>();
    protected List<BrokenOfferDTO> brokenOffers = new ArrayList<>();
    protected ClaimOfferCalculateResultDTO claimOfferCalculateResult;
    /**
     * The error starts out as an empty ErrorDTO, not null, so getStatus reads the status from that
     * object. The status is 200 only when the error is set to null.
     */
    protected ErrorDTO error = new ErrorDTO();
    protected boolean lastClaim;

    @Override
    public int getStatus() {
        return this.error == null ? HttpStatus.OK.value() : error.getStatus();
    }

    public EstimateRefundDTO setRefundPaymentItemDTO(List<RefundPaymentItemDTO> items) {
        // Creates the refund payment DTO on first use, so the items can be set before any payment
        // DTO is attached. Calling withRefundPaymentDTO later replaces it along with those items.
        if(this.refundPaymentDTO == null) this.refundPaymentDTO = new RefundPaymentDTO();
        this.refundPaymentDTO.setRefundPaymentItems(items);
        return this;
    }

    public EstimateRefundDTO withRefundPaymentDTO(RefundPaymentDTO refundPaymentDTO) {
        this.refundPaymentDTO = refundPaymentDTO;
        return this;
    }

    public EstimateRefundDTO withBrokenOffers(List<BrokenOfferDTO> brokenOffers) {
        this.brokenOffers = brokenOffers;
        return this;
    }

    public EstimateRefundDTO withError(ErrorDTO error) {
        this.error = error;
        return this;
    }

    public EstimateRefundDTO withDerivedReplacedOrderId(Long derivedReplacedOrderId) {
        this.derivedReplacedOrderId = derivedReplacedOrderId;
        return this;
    }

    public EstimateRefundDTO withItemSubTotal(Money subTotal) {
        this.itemSubTotal = subTotal;
        return this;
    }

    public EstimateRefundDTO withFulfillmentCharge(Money fulfillmentCharge) {
        this.fulfillmentCharge = fulfillmentCharge;
        return this;
    }

    public EstimateRefundDTO withCancelFulfillmentCharge(Money cancelFulfillmentCharge) {
        this.cancelFulfillmentCharge = cancelFulfillmentCharge;
        return this;
    }

    public EstimateRefundDTO withLastClaim(boolean lastClaim) {
        this.lastClaim = lastClaim;
        return this;
    }
    public void setError(ErrorDTO error) {
        this.error = error;
    }

    public EstimateRefundDTO withClaimOfferCalculateResult(ClaimOfferCalculateResultDTO claimOfferCalculateResult) {
        this.claimOfferCalculateResult = claimOfferCalculateResult;
        return this;
    }

    /**
     * Each value is added to the current total, which is not reset first. Example: the fees 1000
     * and 500 raise the total from 0 to 1500, and a second call with the same map raises it to
     * 3000. A null or empty map still replaces the stored map but leaves the total as it was.
     */
    public EstimateRefundDTO withImputedFees(Map<Long, Money> imputedFees) {
        this.imputedFees = imputedFees;
        if(MapUtils.isNotEmpty(imputedFees)) {
            for(Money money: imputedFees.values()) {
                this.totalImputedFee = this.totalImputedFee.add(money);
            }
        }
        return this;
    }

    public EstimateRefundDTO withProratedResults(List<ProratedRefundCalculator.ProratedResult> proratedResults) {
        this.proratedResults = proratedResults;
        return this;
    }

}
