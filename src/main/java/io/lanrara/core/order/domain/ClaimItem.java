package io.lanrara.core.order.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.ExternalId;
import io.lanrara.common.jpa.domain.template.SiteAware;
import io.lanrara.core.location.domain.Location;
import io.lanrara.core.order.service.dto.ProratedPaymentDTO;

import java.util.List;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.OrderItem;

/**
 * Claim line for one fulfillment group item, holding requested, collected and confirmed quantities
 * and amounts; the amounts here cover only the sales price, payment refunds are tracked
 * separately.
 */
public interface ClaimItem extends EssentialEntity, SiteAware, ExternalId {

    @Override
    Long getId();
    void setId(Long id);
    /** 이 클레임 아이템이 속한 클레임 */
    Claim getClaim();
    void setClaim(Claim claim);
    FulfillmentGroupItem getFulfillmentGroupItem();
    void setFulfillmentGroupItem(FulfillmentGroupItem fulfillmentGroupItem);
    /** 이 클레임 아이템이 대상으로 하는 주문상품 */
    default OrderItem getOrderItem() {
        // Returns null when no fulfillment group item is linked yet, instead of failing on the
        // chained call.
        return getFulfillmentGroupItem() == null ? null : getFulfillmentGroupItem().getOrderItem();
    }
    /** 주문수량, Claim 요청 시 고객 지정 */
    Integer getQuantity();
    void setQuantity(Integer quantity);
    /** Quantity 만큼의 실제 금액(판매금액, 옵션 가격 등 다 포함), Claim 요청 시 최초 설정됨 */
    Money getItemAmount();
    void setItemAmount(Money itemAmount);
    /** 예상 보상금액 (판매금액에 대한 부분 보상만, 결제금액에 대한 부분 보상은 다른 데서 합산해야) */
    Money getEstimateAmount();
    void setEstimateAmount(Money estimateAmount);
    /** 실제 회수된 수량 */
    Integer getCollectedQuantity();
    void setCollectedQuantity(Integer collectedQuantity);
    /** 실제 확정된 보상금액(판매금액에 대한 부분 보상 부분만) Claim 확정시 값 설정됨 */
    Money getConfirmedAmount();
    void setConfirmedAmount(Money confirmedAmount);
    /** 결제금액 환급 금액은 별도로 있다 */
    Money getReturnAmount();
    /**
     * 정산 완료된 수량.
     * Offer 금액 등을 일부 수로 나눌 때 엉겨붙을 수 있어서 그 처리용임
     */
    Integer getConfirmedQuantity();
    void setConfirmedQuantity(Integer confirmedQuantity);
    /** 이 요청이 정산에서 고려될 지 * <br /> Claim 확정되었고, 불량에 대해서는 반품한  Claim 만 */
    boolean isConfirmed();
    void setConfirmed(Boolean confirmed);
    /** 미수령자 반품이 있었는지 */
    boolean isEntireCollected();
    /** 판매가 있었던 매장*/
    Location getSalesLocation();
    void setSalesLocation(Location salesLocation);
    /** 아이템이 재고에 문제를 일으켜 분쟁중인 상태 */
    boolean isDispute();

    List<ClaimReturnItemStatus> getClaimReturnItemStatuses();
    void setClaimReturnItemStatuses(List<ClaimReturnItemStatus> claimReturnItemStatuses);

    ClaimItem clone();

    /**
     * Counts the requested quantity only while the parent claim is available, otherwise zero;
     * needs both a claim and a non-null quantity, or unboxing fails.
     */
    default int getAvailableQuantity() {
        return getClaim().isAvailable() ? getQuantity() : 0;
    }
    /** 환급된 금액 */
    ProratedPaymentDTO getProratedRefundPayment();
    void setProratedRefundPayment(ProratedPaymentDTO proratedRefundPayment);
}
