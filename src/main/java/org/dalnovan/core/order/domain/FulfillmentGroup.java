package org.dalnovan.core.order.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.ExternalId;
import io.lanrara.common.jpa.domain.template.SiteAware;
import io.lanrara.core.inventory.service.type.InventoryTransferCauseType;
import io.lanrara.core.location.domain.Location;
import io.lanrara.core.order.domain.FulfillmentGroupStatusTracking;
import io.lanrara.core.order.domain.FulfillmentStatus;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.dalnovan.common.address.domain.Address;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.CandidateFulfillmentGroupOffer;
import org.dalnovan.core.offer.domain.FulfillmentGroupAdjustment;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.dalnovan.core.order.service.type.FulfillmentType;

/**
 * 배송 그룹
 */
public interface FulfillmentGroup extends EssentialEntity, SiteAware, FulfillmentStatus, ExternalId {


  /**
   * @return 식별값
   */
  @Override
  Long getId();


  /**
   * 식별값 설정
   *
   * @param id 식별값
   */
  void setId(Long id);


  /**
   * @return 주문
   */
  Order getOrder();


  /**
   * 주문 설정
   *
   * @param order 주문
   */

  void setOrder(Order order);

  /**
   * @param sequence 상태변경이력 순번
   */
  void setSequence(Integer sequence);

  /**
   * @return 상태변경이력 순번
   */
  Integer getSequence();

  /**
   * @return 배송 옵션
   */
  FulfillmentOption getFulfillmentOption();


  /**
   * 배송 옵션 설정
   *
   * @param fulfillmentOption 배송 옵션
   */
  void setFulfillmentOption(FulfillmentOption fulfillmentOption);


  /**
   * @return 주소
   */
  Address getAddress();


  /**
   * 주소 설정
   *
   * @param address 주소
   */

  void setAddress(Address address);


  /**
   * @return 출고 그룹 상품
   */
  List<FulfillmentGroupItem> getFulfillmentGroupItems();


  /**
   * 출고 그룹 상품 설정
   *
   * @param fulfillmentGroupItems 출고 그룹 상품
   */
  void setFulfillmentGroupItems(List<FulfillmentGroupItem> fulfillmentGroupItems);


  /**
   * 출고그룹의 개별 주문상품 추가
   *
   * @param item 주문상품
   */
  void addFulfillmentGroupItem(FulfillmentGroupItem item);


  /**
   * @return 출고 비용
   */
  Money getRetailFulfillmentPrice();


  /**
   * 출고 비용 설정
   *
   * @param retailFulfillmentPrice 출고 비용
   */
  void setRetailFulfillmentPrice(Money retailFulfillmentPrice);


  /**
   * @return 출 세일 가격의 출고 비용
   */
  Money getSaleFulfillmentPrice();


  /**
   * 출고 세일 비용 설정
   *
   * @param saleFulfillmentPrice 출고 세일 비용
   */
  void setSaleFulfillmentPrice(Money saleFulfillmentPrice);

  /**
   * @return 출고 비용
   */
  Money getFulfillmentPrice();


  /**
   * 출고 비용 설정
   *
   * @param fulfillmentPrice 출고 비용
   */

  void setFulfillmentPrice(Money fulfillmentPrice);


  /**
   * @return 할인 가격 조정 금액
   */
  Money getDiscriminatePrice();


  /**
   * 할인 가격 조정 금액 설정
   *
   * @param discriminatePrice 할인 가격 조정 금액
   */
  void setDiscriminatePrice(Money discriminatePrice);


  /**
   * @return 서비스 지원자
   */

  String getServiceProvider();


  /**
   * 서비스 지원자 설정
   *
   * @param serviceProvider 서비스 지원자
   */

  void setServiceProvider(String serviceProvider);


  /**
   * @return 참조 번호
   */
  String getReferenceNumber();


  /**
   * 참조 번호 설정
   *
   * @param referenceNumber 참조 번호
   */
  void setReferenceNumber(String referenceNumber);


  /**
   * @return 출고 그룹 유형
   */
  FulfillmentType getType();


  /**
   * 출고 그룹 유형 설정
   */

  void setType(FulfillmentType type);


  /**
   * @return 출고 그룹 후보 특별 할인
   */
  List<CandidateFulfillmentGroupOffer> getCandidateFulfillmentGroupOffers();


  /**
   * 출고 그룹 후보 특별 할인 설정
   *
   * @param candidateFulfillmentGroupOffers 출고 그룹 후보 특별 할인
   */
  void setCandidateFulfillmentGroupOffers(
      List<CandidateFulfillmentGroupOffer> candidateFulfillmentGroupOffers);


  /**
   * 출고 그룹 후보 특별 할인 추가
   *
   * @param candidateFulfillmentGroupOffer 출고 그룹 후보 특별 할인
   */
  void addCandidateFulfillmentGroupOffer(
      CandidateFulfillmentGroupOffer candidateFulfillmentGroupOffer);


  /**
   * 모든 출고 그룹 후보 특별할인 삭제
   *
   */
  void removeAllCandidateFulfillmentGroupOffers();

  /**
   * @return 출고 그룹 할인
   */
  List<FulfillmentGroupAdjustment> getFulfillmentGroupAdjustments();


  /**
   * 출고 그룹 특별 할인 설정
   *
   * @param fulfillmentGroupAdjustments 출고 그룹 특별 할인
   */
  void setFulfillmentGroupAdjustments(List<FulfillmentGroupAdjustment> fulfillmentGroupAdjustments);


  /**
   * 출고 그룹에 적용된 모든 특별할인 삭제
   */
  void removeAllAdjustments();


  /**
   * @return 세금 디테일 리스트
   */
  List<TaxDetail> getTaxes();

  /**
   * 세금디테일 설정
   *
   * @param taxes 세금디테일
   */
  void setTaxes(List<TaxDetail> taxes);


  /**
   * @return 총 세급 비용
   */
  Money getTotalTax();

  /**
   * 총 세금 비용 설정
   *
   * @param totalTax 총 세금 비용
   */

  void setTotalTax(Money totalTax);

  /**
   * @return 총 상품 세금 비용
   */
  Money getTotalItemTax();


  /**
   * 총 상품 세금 비용 설정
   *
   * @param totalItemTax 총 상품 세금 비용
   */

  void setTotalItemTax(Money totalItemTax);

  /**
   * @return 총 비용 세금
   */
  Money getTotalFeeTax();


  /**
   * 총 비용 세금 설정
   *
   * @param totalFeeTax 총 비용 세금
   */

  void setTotalFeeTax(Money totalFeeTax);

  /**
   * @return 총 출고 그룹 세금 비용
   */
  Money getTotalFulfillmentGroupTax();


  /**
   * 총 출고 비용 세금 설정
   *
   * @param totalFulfillmentGroupTax 총 출고 그룹 세금 비용
   */

  void setTotalFulfillmentGroupTax(Money totalFulfillmentGroupTax);


  /**
   * @return 배송 지시
   */

  String getDeliveryInstruction();


  /**
   * 배송 지시 설정
   *
   * @param deliveryInstruction 배송 지시
   */

  void setDeliveryInstruction(String deliveryInstruction);


  /**
   * 출고 메시지
   */
  String getFulfillmentMessage();

  void setFulfillmentMessage(String fulfillmentMessage);

  /**
   * @return 주 출고 그룹 여부
   */
  boolean isPrimary();


  /**
   * 주 출고 그룹 : true
   */
  void setPrimary(boolean primary);

  /**
   * 상품 총액
   *
   * @return 상품 총액
   */
  Money getMerchandiseTotal();


  /**
   * 상품총액 적용
   *
   * @param merchandiseTotal 상품총액
   */

  void setMerchandiseTotal(Money merchandiseTotal);


  /**
   * 출고그룹 총액
   */
  Money getTotal();


  /**
   * 출고그룹 총액 설정
   *
   * @param total 출고그룹 총액
   */

  void setTotal(Money total);


  /**
   * 출고그룹 상품의 총액(Adjust+Tax)
   *
   * @return 출고그룹 상품의 총액
   */
  Money getTotalItemAmount();


  /**
   * 출고그룹 상품의 총액 설정
   *
   * @param totalItemAmount 출고그룹 수량의 총액
   */

  void setTotalItemAmount(Money totalItemAmount);

  /**
   * @return 상태
   */
  @Override
  FulfillmentGroupStatusType getStatus();

  /**
   * @param status 상태
   */
  void setStatus(FulfillmentGroupStatusType status);

  /**
   * Lifecycle - DB에 등록된 시간 정보(상태조회 및 처리에 사용)
   * 출고 그룹 상태 변경 시각
   *
   * @return 출고 그룹 상태의 변경 일시
   */
  LocalDateTime getStatusChangedDate();

  /**
   * The getter says this timestamp is used to look up and process status, so keep it in step with
   * every status change. LocalDateTime carries no time zone, so all writers must use the same
   * zone.
   */
  void setStatusChangedDate(LocalDateTime statusChangedDate);

  /**
   * 할인 수수료
   */
  List<FulfillmentGroupFee> getFulfillmentGroupFees();

  /**
   * 할인 수수료 설정
   *
   * @param fulfillmentGroupFees 할인 수수료
   */
  void setFulfillmentGroupFees(List<FulfillmentGroupFee> fulfillmentGroupFees);

  /**
   * Processing 상태로 변경된 경우 -> 주문상태 처리중격 변경처리
   */
  void balanceFulfillmentGroupStatusType(FulfillmentGroupStatusType status);


  /**
   * 주문 상태 변경
   */
  void syncStatus();

  /**
   * 할인 수수료 추가
   *
   * @param fulfillmentGroupFee 할인 수수료
   */
  void addFulfillmentGroupFee(FulfillmentGroupFee fulfillmentGroupFee);

  /**
   * 출고 그룹 수수료 삭제
   */
  void removeAllFulfillmentGroupFees();

  /**
   * @return 출고 가격 세금 여부
   */
  Boolean isShippingPriceTaxable();

  /**
   * 출고세금 설정여부
   *
   * @param shippingPriceTaxable 출고세금 설정여부
   */
  void setShippingPriceTaxable(Boolean shippingPriceTaxable);


  /**
   * @return 이산 주문 품목
   */
  List<DiscreteOrderItem> getDiscreteOrderItems();


  /**
   * 출고 그룹의 모든 특별 할인 금액을 합산하여 반환합니다.
   */
  Money getFulfillmentGroupAdjustmentsValue();


  /**
   * Shipping Info. Override 여부
   */
  Boolean getShippingOverride();

  /**
   * This is a Boolean, so it can be null as well as true or false. Callers must handle null before
   * unboxing.
   */
  void setShippingOverride(Boolean shippingOverride);


  /**
   * @return ship 상태 이력
   */
  List<FulfillmentGroupStatusTracking> getStatusTrackings();

  /**
   * The list holds the status change history; getSequence numbers entries in that history.
   */
  void setStatusTrackings(List<FulfillmentGroupStatusTracking> statusTracking);

  /**
   * @return 배송 센터
   */
  Location getLocation();

  /**
   * 배송센터 설정
   *
   * @param location 배송센터
   */
  void setLocation(Location location);


  /**
   * @return 픽업 위치
   */
  Location getPickupLocation();


  /**
   * 픽업장소 설정
   *
   * @param pickupLocation 픽업장소
   */
  void setPickupLocation(Location pickupLocation);

  /**
   * 배송이 이루어진 날짜
   *
   * @return 출고일시
   */
  LocalDateTime getDesignatedDate();


  /**
   * 배송이 이루어진 날짜 설정
   *
   * @param designatedDate 출고일시
   */
  void setDesignatedDate(LocalDateTime designatedDate);


  /**
   * 출고 그룹 커스텀 정보
   *
   * @return 출고 그룹 커스텀 정보
   */
  Map<String, FulfillmentGroupAttribute> getFulfillmentGroupAttributes();


  /**
   * 출고 그룹 커스텀 정보 설정
   *
   * @param fulfillmentGroupAttributes 출고 그룹 커스텀 정보
   */
  void setFulfillmentGroupAttributes(
      Map<String, FulfillmentGroupAttribute> fulfillmentGroupAttributes);


  /**
   * 출고 그룹 커스텀 정보 값
   *
   * @return 출고 그룹 커스텀 정보값
   */
  Map<String, String> getFulfillmentGroupAttributeValues();


  /**
   * 출고지시 등록 여부
   *
   * @param designated 출고지시 등록 여부
   */
  void setDesignated(Boolean designated);


  /**
   * @return 출고지시 등록 여부
   */
  Boolean isDesignated();


  /**
   * 온라인 픽업 예약 여부
   *
   * @param reservePickup 온라인 픽업 예약 여부
   */
  void setReservePickup(Boolean reservePickup);

  /**
   * @return 온라인 픽업 예약 여부
   */
  Boolean isReservePickup();

  /**
   * @return 배송센터 식별값
   */
  Long getLocationId();

  /**
   * @return 픽업 센터 식별값
   */
  Long getPickupLocationId();

  /**
   * 배송정보 설정 여부
   *
   * @return 배송정보 설정 완료되었다면 true
   */
  boolean isSettledFulfillmentInformation();


  /**
   * @return 사본
   */
  FulfillmentGroup clone();


  /**
   * @return 원본 식별값
   */
  Long getClonedId();


  /**
   * 복제 식별값 설정
   *
   * @param clonedId 원본 식별값
   */
  void setClonedId(Long clonedId);


  /**
   * @return 배송정보 및 옵션 설정등의 작업이 완료되었는지 여부
   */
  boolean isSettledFulfillmentOption(boolean fulfilled);


  /**
   * @return 마일리지
   */
  Money getRewardAmount();


  /**
   * 적립예정 마일리지 설정
   *
   * @param rewardAmount 적립예정 마일리지
   */
  void setRewardAmount(Money rewardAmount);

  /**
   * 포인트를 새로 계산합니다.
   *
   * @return 포인트
   */
  Money reCalculateRewardAmount();

  /**
   * 적립예정 마일리지 증가
   */
  void addRewardAmount(Money rewardAmount);


  /**
   * 적립예정 마일리지 감소
   */
  void subtractRewardAmount(Money rewardAmount);


  /**
   * 출고금액 할인,쿠폰,포인트 사용 관련 항목 제외처리시 사용
   */
  void setExcludeReward();

  /**
   * 해당 값이 셋 되었다면, 해당값이 가르키는 FulfillmentGroup 의  배송정보로 출고정보를 구성해야 한다.
   */
  FulfillmentGroup getShippingOverriddenFulfillmentGroup();

  /**
   * While this is set, the getter's contract is that this group's shipping details are built from
   * the referenced group's shipping information.
   */
  void setShippingOverriddenFulfillmentGroup(
      FulfillmentGroup shippingOverriddenFulfillmentGroup);

  /**
   * 릴레이션 관계에 있는 FulfillmentGroup
   */
  List<FulfillmentGroup> getChildShippingFulfillmentGroups();

  /**
   * Groups related to this one for shipping, the counterpart of the overriding reference above.
   */
  void setChildShippingFulfillmentGroups(
      List<FulfillmentGroup> childShippingFulfillmentGroups);


  /**
   * 배송비 할인여부
   */
  boolean isDiscountedFulfillmentCharges();


  /**
   * 재고 이동 로케이션
   *
   * @return 재고를 이동할 location
   */
  Location getTransferredLocation();

  /**
   * 재고 이동 로케이션
   */
  void setTransferredLocation(Location transferredLocation);

  /**
   * 재고 이동 원인
   */
  InventoryTransferCauseType getInventoryTransferCauseType();

  /**
   * The cause, together with the transferred location and transferred message, describes one
   * inventory move for this group.
   */
  void setInventoryTransferCauseType(
      InventoryTransferCauseType inventoryTransferCauseType);

  /**
   * 재고 이동에 대한 메시지
   *
   * @return 재고이동시 메시지
   */
  String getTransferredMessage();

  void setTransferredMessage(String transferredMessage);

  void calculateTotal();

  Money getFee();

  /**
   * @return 출고 비용이 있고 0이 아니면 true
   */
  default boolean hasFulfillmentFee() {
    // The null check comes first so an unset price gives false rather than throwing. The getter is
    // called twice, so it must return the same value both times. Only the fulfillment price counts
    // here; fees and the retail and sale fulfillment prices are ignored. For example, null gives
    // false, zero gives false, and a nonzero amount gives true.
    return getFulfillmentPrice() != null && !getFulfillmentPrice().isZero();
  }
}
