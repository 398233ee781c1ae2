/*
 * Persists an order item that carries dynamic pricing data alongside the normal discrete order
 * item fields. Under the joined inheritance, the three extra columns live in their own table,
 * which is joined to the parent item's table by primary key. Assigning a sku also copies its name
 * into the item name. Price refresh is switched off, so stored prices stay fixed once set.
 */
package org.dalnovan.core.order.domain;

import io.lanrara.common.jpa.domain.annotation.Description;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.core.catalog.domain.Sku;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_DYN_DISCRETE_ORDER_ITEM")
@Description(name = "다이나믹 프라이스 적용 주문상품")
@AdminPresentationClass(friendlyName = "DynamicPriceDiscreteOrderItemImpl_dynamicPriceOrderItem")
public class DynamicPriceDiscreteOrderItemImpl extends DiscreteOrderItemImpl
    implements DynamicPriceDiscreteOrderItem {

  private static final long serialVersionUID = 1L;

  @Column(name = "DYN_PRICE_CONTEXT_ID")
  protected Long dynamicPriceContextId;

  /**
   * The column holds up to 2000 characters.
   */
  @Column(name = "DYN_PRICE_CONTEXT", length = 2000)
  protected String dynamicPriceContext;


  @Column(name = "MARKETING_MESSAGE")
  protected String marketingMessage;

  @Override
  public void setSku(final Sku sku) {
    // Assigns the inherited fields directly instead of calling the superclass setter.
    this.sku = sku;
    // Each new sku overwrites the item name, and a null sku throws a NullPointerException here.
    this.name = sku.getName();
  }

  /**
   * Every call returns false and changes nothing, so the sale and retail prices set earlier are
   * kept whatever the sku now costs.
   */
  @Override
  public boolean updateSaleAndRetailPrices() {
    // Dynamic Price Order Item는 가격의 변동이 없다.
    return false;
  }

  /**
   * 동적가격이 적용된 구매 정보
   *
   * @return 동적가격의 구매 정보
   */
  @Override
  public Long getDynamicPriceContextId() {
    return dynamicPriceContextId;
  }

  /**
   * 동적가격 정보
   *
   * @return 동적가격 정보
   */
  @Override
  public String getDynamicPriceContext() {
    return dynamicPriceContext;
  }

  /**
   * 동적 가격 영역메시지
   */
  @Override
  public String getMarketingMessage() {
    return marketingMessage;
  }


  /**
   * 동적가격이 적용된 구매 정보
   */
  @Override
  public void setDynamicPriceContextId(final Long dynamicPriceContextId) {
    this.dynamicPriceContextId = dynamicPriceContextId;
  }

  /**
   * 동적가격 정보
   */
  @Override
  public void setDynamicPriceContext(final String dynamicPriceContext) {
    this.dynamicPriceContext = dynamicPriceContext;
  }

  /**
   * 동적가격 영역메시지
   */
  @Override
  public void setMarketingMessage(final String marketingMessage) {
    this.marketingMessage = marketingMessage;
  }


}
