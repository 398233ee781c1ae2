package io.lanrara.core.order.domain;

import io.lanrara.common.jpa.domain.template.AuditCreated;
import io.lanrara.common.jpa.domain.template.ExternalId;
import io.lanrara.common.jpa.domain.template.Priority;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;

import java.io.Serializable;
import java.util.List;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;

public interface FulfillmentGroupItemDetail extends Serializable, AuditCreated, Priority, ExternalId {

    Long getId();
    void setId(Long id);

    FulfillmentGroupItem getFulfillmentGroupItem();
    void setFulfillmentGroupItem(FulfillmentGroupItem fulfillmentGroupItem);
    /** 내용물 구분 */
    FulfillmentGroupItemDetailType getFulfillmentGroupItemDetailType();
    void setFulfillmentGroupItemDetailType(FulfillmentGroupItemDetailType fulfillmentGroupItemDetailType);
    /** 이관된 상품이면 원 상품 연결됨 */
    FulfillmentGroupItem getTransferredFulfillmentGroupItem();
    void setTransferredFulfillmentGroupItem(FulfillmentGroupItem transferredFulfillmentGroupItem);
    /** 내용물 수량 */
    Integer getQuantity();
    void setQuantity(Integer quantity);
    /** 내용물 보상 금액(적립, 포인트 등), final state 이면 값 들어있음 */
    Money getRewardAmount();
    void setRewardAmount(Money rewardAmount);
    /** 내용물 상품 1개의 판매 가격 */
    Money getUnitPrice();
    void setUnitPrice(Money unitPrice);
    /** 내용물 총 금액, 내용물에 대해 클레임 요청이 들어온 경우 값을 변경한다.  */
    Money getTotalItemAmount();
    void setTotalItemAmount(Money totalItemAmount);
    /** FulfillmentGroupItem 이 번들링된 아이템인지 */
    Boolean getBundleItem();
    void setBundleItem(Boolean bundleItem);

    FulfillmentGroupItemDetail getParentFulfillmentGroupItemDetail();
    void setParentFulfillmentGroupItemDetail(FulfillmentGroupItemDetail parentFulfillmentGroupItemDetail);
    /** 클레임 처리 때 생기는 디태일인 경우  클레임 ID 가 연결된다.  */
    Long getClaimId();
    void setClaimId(Long claimId);

    /**
     * Sets quantity and recomputes the total from the unit price; zero gives a zero total without
     * touching the unit price, e.g. unit 1500 and quantity 3 gives 4500. A non-zero quantity needs
     * a unit price, and a null quantity fails on unboxing.
     */
    default void arrangePricesByQuantity(Integer quantity) {
        this.setQuantity(quantity);
        if (quantity == 0) {
            this.setTotalItemAmount(new Money());
        } else {
            this.setTotalItemAmount(this.getUnitPrice().multiply(quantity));
        }
    }

    List<FulfillmentGroupItemDetailPayment> getFulfillmentGroupItemDetailPayments();
    void setFulfillmentGroupItemDetailPayments(List<FulfillmentGroupItemDetailPayment> payments);

}
