package org.dalnovan.core.offer.domain;

import io.lanrara.common.jpa.domain.template.Alias;
import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.CatalogAware;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.SoftDelete;
import io.lanrara.core.offer.domain.OfferAttribute;
import io.lanrara.core.offer.service.type.FulfillmentOfferType;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dalnovan.common.copy.MultiTenantCloneable;
import org.dalnovan.common.media.domain.Media;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.service.type.OfferDiscountType;
import org.dalnovan.core.offer.service.type.OfferItemRestrictionRuleType;
import org.dalnovan.core.offer.service.type.OfferType;

/**
 * 상품 할인 정책 Entity 인터페이스 이며, 상품에 적용된 할인 정책입니다.<br/>
 * 각 필드는 퍼블릭 API를 위한 인터페이스이며, org.dalnovan.core.offer.domain.type.OfferType 에 따라 다시 작동합니다.<br/>
 * 이 할인 정책은 주문에 대한 large discount를 포함합니다.<br/>
 *<br/>
 *     예: 총 주문 금액 중 첫 $12 무료<br/>
 *         첫 다섯 항목 각각에 대해 $3 무료
 * <br/>
 *<br/>
 * 모든 적용가능한 할인 정책은 실제로 그들의 자격검증을 결정하기 위한 방문자로서 규칙 엔진을 통해 적용 여부가 결정됩니다.<br/>
 *<br/>
 * 단일 상품 가격 할인 정책은 OfferTargetCriteriaXref 와 OfferQualifyingCriteriaXref 레퍼런스를 비워두어서 엮을 수 있습니다.<br/>
 *<br/>
 * OfferTargetCriteriaXref는 OfferItemCriteria를 지니며 할인 적용을 제외한 주문 아이템을 의미합니다.<br/>
 * <br/>
 * OfferQualifyingCriteriaXref는 반대로 할인 금액을 적용하기 위해 필요한 최소한의 주문 아이템을 뜻합니다.<br/>
 * 할인정책은 무조건 적으로 둘중하나는 가집니다.<br/>
 *<br/>
 * OfferCode는 이 할인 정책에 대한 특정 코드에 순응합니다.<br/>
 * 할인 정책은 오직 하나 이상의 할인 코드를 가집니다.<br/>
 *<br/>
 * offerOfferMatchRules에는 offer에 대한 모든 규칙의 직관적인 이해를 가능하게 하는 고객의 예상 정황(context)을 포함합니다.<br/>
 * <br/>
 * @see Offer Entity
 */
public interface Offer extends EssentialEntity, SoftDelete, MultiTenantCloneable<Offer>, CatalogAware, AvailableDatetime,
        AdvancedOffer, Alias {

    /**
     * Fixed string key exposed on the interface. Code that matches on it compares against this
     * exact value, so changing it breaks those matches.
     */
    final String ADMIN_CRITERIA = "ADMIN_CRITERIA_OFFER_ENTITY";

    /**
     * Named as the query cache region for Offer. Anything that refers to that region by name has
     * to use this exact string, so renaming the value splits the region.
     */
    final String CACHE_QUERY_REGION_NAME = "query.Offer";

    /**
     * Offer의 ID어 대한 Entity ID setter 입니다.
     */
    void setId(Long id);

    /**
     * Offer ID에 대한 Entity ID getter 입니다.
     * @returnOffer의 ID를 반환합니다.
     */
    @Override
    Long getId();

    /**
     * 관리자에게 표시할 오퍼 이름입니다.
     * @return name of the offer
     */
    @Override
    String getName();

    /**
     * Offer의 이름에 대한 setter 메서드입니다.
     */
    @Override
    void setName(String name);

    /**
     * 이 오퍼와 관련된 중요한 이미지 또는 배너입니다.
     * @return the offer image
     */
    Media getImage();

    /**
     * 이 오퍼와 관련된 중요한 이미지 또는 배너입니다.
     */
    void setImage(Media image);

    /**
     * The url of the offer's image, null without one.
     */
    String getImageUrl();

    /**
     * 간단한 오퍼 설명을 수행하며 일반적인 최종 사용자에게 보여집니다.
     * @return 간단한 오퍼 설명을 반환합니다.
     */
    String getDescription();

    /**
     * 간단한 오퍼 설명을 수행하며 일반적인 최종 사용자에게 보여집니다.
     */
    void setDescription(String description);

    /**
     * 오퍼 타입에대한 Type을 반환합니다.<br/>
     * 이것은 일반적으로 customer에 validation하고  적용하기위해 사용하는 할인 규칙 로직을 구분하는데 사용됩니다.<br/>
     * <br/>
     * 다량 할인 타입 예시:<br/>
     * Buy this item get one back<br/>
     * Buy this item get this other item for 50% off, etc.
     * @return 이 오퍼의 오퍼 타입을 반환합니다.
     */
    OfferType getType();

    /**
     * 이 오퍼에 대한 Type을 설정합니다. <br/>
     * 이것은 일반적으로 customer에게 validation하고 적용하기위한 할인 규칙 로직을 구분하는데 사용됩니다.
     */
    void setType(OfferType type);

    /**
     * 오퍼는 배송비용을 포함한 fulfillment group/options을 적용하기 위해서 사용될 수 있습니다. 이 타입은 오퍼와 관련된 fulfillment offer 타입을 결정하는데 사용됩니다.
     * <br/>
     * @see <a href="http://docs.dalnovan.org/current/current/Offers.html">http://docs.dalnovan.org/current/current/Offers.html</a>
     * <li>Offer Can Also Be Used To Apply FulfillmentGroup/Options Including Shipping Costs.</li>
     */
    FulfillmentOfferType getFulfillmentOfferType();

    /**
     * 오퍼는 배송비용을 포함한 fulfillment group/options을 적용하기 위해서 사용될 수 있습니다. 이 타입은 오퍼와 관련된 fulfillment offer 타입을 결정하는데 사용됩니다.
     * <br/>
     * @see <a href="http://docs.dalnovan.org/current/current/Offers.html">http://docs.dalnovan.org/current/current/Offers.html</a>
     * <li>Offer Can Also Be Used To Apply FulfillmentGroup/Options Including Shipping Costs.</li>
     */
    void setFulfillmentOfferType(FulfillmentOfferType fulfillmentOfferType);

    /**
     * 오퍼에 대한 할인 타입은 오퍼 결과가 수행될 형식을 결정합니다..<br/>
     * 이 결과 가격에 다른 할인의 결과를 구별하기위해 사용됩니다. <br/>
     * 퍼센트 할인, $/금액 할인, $/금액 가격된, 또는 Target item에 덧붙여진 주문 아이템의 고정된 번호.
     */
    OfferDiscountType getDiscountType();

    /**
     * 오퍼에 대한 할인 타입은 오퍼 결과가 수행될 형식을 결정합니다..<br/>
     * 이 결과 가격에 다른 할인의 결과를 구별하기위해 사용됩니다. <br/>
     * 퍼센트 할인, $/금액 할인, $/금액 가격된, 또는 Target item에 덧붙여진 주문 아이템의 고정된 번호.
     */
    void setDiscountType(OfferDiscountType type);

    /**
     * 할인의 실제 값에 대한 getter 메서드입니다.<br/>
     * 할인 타입에 따라 다른 이유로 사용됩니다.<br/>
     * 예를 들어, <br/>
     * 이 필드는 실제 퍼센트를 저장하기 위해 사용됩니다.<br/>
     * <br/>
     * 다른 케이스는 달러 할인 #을 가지며 client tier에 따라 100%할인됩니다. (VIP customer)
     * <br/>
     * getDiscountType()을 참고세요. 모든 할인 타입에 대한 설명입니다.
     */
    BigDecimal getValue();

    /**
     * 할인의 실제 값에 대한 setter 메서드입니다.<br/>
     * 할인 타입에 따라 다른 이유로 사용됩니다.<br/>
     * 예를 들어, <br/>
     * 이 필드는 실제 퍼센트를 저장하기 위해 사용됩니다.<br/>
     * <br/>
     * 다른 케이스는 달러 할인 #을 가지며 client tier에 따라 100%할인됩니다. (VIP customer)
     * <br/>
     * getDiscountType()을 참고세요. 모든 할인 타입에 대한 설명입니다.
     */
    void setValue(BigDecimal value);

    /**
     * 우선순위에 대한 Getter메서드입니다. <br/>
     * order의 적용가능한 모든 할인 정책을 결정하고 결과는 이 필드에 의해 정렬됩니다.
     * @return the offer priority
     */
    int getPriority();

    /**
     * 우선순위에 대한 Setter메서드입니다. <br/>
     * order의 적용가능한 모든 할인 정책을 결정하고 결과는 이 필드에 의해 정렬됩니다.<br/>
     * must be > 0
     * @see Offer#getPriority
     * @param priority
     * the offer priority
     */
    void setPriority(Integer priority);

    /**
     * 이 할인을 sale price.하는데에 price(할인된 가격이거나 또는 SKU에 차등된 원래의 가격)하는데에 적용할건지에 대해 설정합니다. <br/>
     * 만약 상품 할인이 sale price로 공지되었다면 이 곳이 적용 가능하지 않을 수 있습니다. <br/>
     * (예: 국제 가격, MSRP와 같은 것).
     */
    boolean isApplyDiscountToSalePrice();

    /**
     * 이 할인을 sale price.하는데에 price(할인된 가격이거나 또는 SKU에 차등된 원래의 가격)하는데에 적용할건지에 대해 설정합니다. <br/>
     * 만약 상품 할인이 sale price로 공지되었다면 이 곳이 적용 가능하지 않을 수 있습니다. <br/>
     * (예: 국제 가격, MSRP와 같은 것).
     */
    void setApplyDiscountToSalePrice(boolean applyDiscountToSalePrice);

    /**
     * OfferQualifyingCriteria 리스트를 검증하는 Rule (즉, AND 또는 OR) 에 대한 간략한 설명을 가져옵니다.
     * @return the offer qualifying item rule type
     */
    OfferItemRestrictionRuleType getOfferItemQualifierRuleType();

    /**
     * OfferQualifyingCriteria 리스트를 검증하는 Rule (즉, AND 또는 OR) 에 대한 간략한 설명을 가져옵니다.
     * @param offerItemQualifierRuleType
     * 오퍼 아이템 Qualifier Rule Type
     */
    void setOfferItemQualifierRuleType(OfferItemRestrictionRuleType offerItemQualifierRuleType);

    /**
     * OfferTargetCriteria 리스트를 검증하는 Rule (즉, AND 또는 OR) 에 대한 간략한 설명을 가져옵니다.
     * @return
     * 오퍼 아이템 타겟 Rule Type
     */
    OfferItemRestrictionRuleType getOfferItemTargetRuleType();

    /**
     * OfferTargetCriteria 리스트를 검증하는 Rule (즉, AND 또는 OR) 에 대한 간략한 설명을 가져옵니다.
     * @param offerItemTargetRuleType
     * 오퍼 아이템 타겟 Rule Type
     */
    void setOfferItemTargetRuleType(OfferItemRestrictionRuleType offerItemTargetRuleType);

    /**
     * 이 오퍼는 다른 오퍼와 사용될 수 있습니다..<br/>
     * 오퍼가 조합될 수 있다면 명시적으로 정리된 모든 오퍼가 합쳐집니다.<br/>
     * <br/>
     * 만약 오퍼가 하나의 오퍼로 제한되어있다면(조합할 수 없음), <br/>
     * 어떤 다른 오퍼가 적용되기 전에 적용될 것이며 <br/>
     * 어떤 다른 할인 오퍼가 무시될 것입니다. 조합될수 없는
     * @return true or false
     */
    boolean isCombinableWithOtherOffers();

    /**
     * 이 오퍼는 다른 오퍼와 사용될 수 있습니다..<br/>
     * 오퍼가 조합될 수 있다면 명시적으로 정리된 모든 오퍼가 합쳐집니다.<br/>
     * <br/>
     * 만약 오퍼가 하나의 오퍼로 제한되어있다면(조합할 수 없음), <br/>
     * 어떤 다른 오퍼가 적용되기 전에 적용될 것이며 <br/>
     * 어떤 다른 할인 오퍼가 무시될 것입니다. 조합될수 없는
     * @param combineWithOtherOffers
     * true or false
     */
    void setCombinableWithOtherOffers(boolean combineWithOtherOffers);

    /**
     * 이 오퍼가 만약 즉시 적용되어야 한다면 Order의 모든 자질있는 OrderItem/OrderItemAttribute에서 List되는 값입니다.
     * @return
     * True or false
     */
    boolean isAutomaticallyAdded();

    /**
     * 이 오퍼가 만약 즉시 적용되어야 한다면 Order의 모든 자질있는 OrderItem/OrderItemAttribute에서 List되는 값입니다.
     * @param automaticallyAdded
     * True or false
     */
    void setAutomaticallyAdded(boolean automaticallyAdded);

    /**
     * 이타입은 고객당 적용가능했던 상품의 최대 수량을 결정합니다.<br/>
     * 오퍼가 completely적용되었는지를 결정하기 위해 결과가 적용될 필요가 있습니다.
     */
    Long getMaxUsesPerCustomer();

    /**
     * Max number of times per customer this offer may be used
     */
    void setMaxUsesPerCustomer(Long maxUsesPerCustomer);

    /**
     * Indicates whether or not this offer may only be used a limited number of times per customer
     */
    boolean isUnlimitedUsePerCustomer();

    /**
     * Counterpart of isUnlimitedUsePerCustomer. The limit it refers to is getMaxUsesPerCustomer,
     * which is a nullable Long, so each implementation decides how a null limit reads here and
     * must keep both methods consistent with each other.
     */
    boolean isLimitedUsePerCustomer();

    /**
     * 이타입은 per order당 적용가능했던 상품의 최대 수량을 결정합니다.<br/>
     * 오퍼가 completely적용되었는지를 결정하기 위해 결과가 적용될 필요가 있습니다.
     */
    int getMaxUsesPerOrder();

    /**
     * Max number of times per order this offer may be used
     */
    void setMaxUsesPerOrder(int maxUsesPerOrder);

    /**
     * Indicates whether or not this offer may only be used a limited number of times per order
     */
    boolean isUnlimitedUsePerOrder();

    /**
     * Counterpart of isUnlimitedUsePerOrder. The limit here is getMaxUsesPerOrder, a primitive int
     * that can never be null, so a zero or negative value is what an implementation has to
     * interpret when answering both methods.
     */
    boolean isLimitedUsePerOrder();

    /**
     * Returns the offer qualifying criteria items
     */
    Set<OfferQualifyingCriteriaXref> getQualifyingItemCriteria();

    /**
     * Sets the offer qualifying criteria items.
     */
    void setQualifyingItemCriteria(Set<OfferQualifyingCriteriaXref> qualifyingItemCriteria);

    /**
     * Returns the offer target criteria
     */
    Set<OfferTargetCriteriaXref> getTargetItemCriteria();

    /**
     * Sets the offer target criteria
     */
    void setTargetItemCriteria(Set<OfferTargetCriteriaXref> targetItemCriteria);

    /**
     * Flag used to determine if an offer is 'totalitarian' - meaning that
     * if an offer is applied and stops further processing, that all
     * non-processed offers will be removed. This is a global setting
     * that will prevent any further offers from processing even if
     * the offer marks all offers as combineable.
     */
    Boolean isTotalitarianOffer();

    /**
     * Flag used to determine if an offer is 'totalitarian' - meaning that
     * if an offer is applied and stops further processing, that all
     * non-processed offers will be removed. This is a global setting
     * that will prevent any further offers from processing even if
     * the offer marks all offers as combineable.
     */
    void setTotalitarianOffer(Boolean totalitarianOffer);

    /**
     * Gets the currently configured match rules for this offer. This represents arbitrary matching rules that
     * the offer may use at runtime to determine if an offer is applicable to the given order/fulfillment group. This map
     * may be manipulated with any rules that may pertain to your given matching requirements.
     * <p>
     * The Broadleaf basic framework includes CUSTOMER, ORDER_ITEM and PROMO_CODE match rules as a convienience. Matching
     * rules are also supported on the customer objects to indicate arbitrary properties that are queryable by the framework.
     * <p>
     * The map key is meant to indicate the target group of the match rule, such as:
     * <ul>
     * <li>CUSTOMER (customer does not have an offer redemption count greater than 1)</li>
     * <li>ORDER (order item contains quantity 5 for item SKU 1234)</li>
     * </ul>
     * <p>
     * The appropriate rule key can be associated within the key to distinguish matching rules within the same target group.
     *
     * @return map the rule map to include in the offer evaluation context
     */
    Map<String, OfferOfferRuleXref> getOfferMatchRules();

    /**
     * Sets the currently configured matching rules for this offer. This represents arbitrary matching rules that
     * the offer may use at runtime to determine if an offer is applicable to the given order/fulfillment group.
     * Setting this value overrides any previously configured rules.
     * <p>
     * The Broadleaf basic framework includes CUSTOMER, ORDER_ITEM and PROMO_CODE match rules as a convienience. Matching
     * rules are also supported on the customer objects to indicate arbitrary properties that are queryable by the framework.
     * <p>
     * The map key is meant to indicate the target group of the match rule, such as:
     * <ul>
     * <li>CUSTOMER (customer does not have an offer redemption count greater than 1)</li>
     * <li>ORDER (order item contains quantity 5 for item SKU 1234)</li>
     * </ul>
     * <p>
     * The appropriate rule key can be associated within the key to distinguish matching rules within the same target group.
     *
     * @param offerRules the offer rules to include in the offer evaluation context
     */
    void setOfferMatchRules(Map<String, OfferOfferRuleXref> offerRules);

    /**
     * Returns the subtotal that a cart must reach in order for this offer to
     * be applied. If it is null, that will be interpreted as no minimum.
     */
    Money getQualifyingItemSubTotal();

    /**
     * Returns the subtotal that a cart must reach in order for this offer to
     * be applied. If it is null, that will be interpreted as no minimum.
     */
    void setQualifyingItemSubTotal(Money qualifyingItemSubtotal);


    /**
     * Marketing message sent to client informing them of the given offer.
     * <br/>
     * 오퍼에 대해 감지할 클라이언트용 마케팅 메세지입니다.
     * <br/>
     * 이 메세지는 쿠폰 할인에 대해 제안되므로 장바구니에 오퍼를 추가할때 강조됩니다.
     * <br/>
     * @param marketingMessage
     */
    @Override
    void setMarketingMessage(String marketingMessage);

    /**
     * Marketing message sent to client informing them of the given offer.
     * <br/>
     * 고객에게 주어진 오퍼를 알리는 마케팅 메시지입니다.
     * <br/>
     * 이는 장바구니에 오퍼를 추가할 때 제안되거나 강조될 수 있으므로 아래의 목적과 함께 사용됩니다.
     * <br/>
     * @return
     */
    @Override
    String getMarketingMessage();

    /**
     * 연관된 쿠폰 또는 쿠폰을 받은 고객 세트를 방문할 필요가 없도록 다대일 쿠폰 코드(즉, 단일 쿠폰이 아닌 N개의 쿠폰)의 Set에 대한 바로 가기 액세서입니다.
     * <br/>
     * 이것은 지연 로드입니다. 그러므로, 런타임이 아닐 경우에, 애플리케이션이 트랜잭션 밖에서 이 방법을 호출을 의도함에 따라 쿠폰 코드를 얻리 위해 물어보지 않을 것입니다.
     */
    List<OfferCode> getOfferCodes();

    /**
     * 연관된 쿠폰 또는 쿠폰을 받은 고객 세트를 방문할 필요가 없도록 다대일 쿠폰 코드(즉, 단일 쿠폰이 아닌 N개의 쿠폰)의 Set에 대한 바로 가기 액세서입니다.
     * <br/>
     * 이것은 지연 로드입니다. 그러므로, 런타임이 아닐 경우에, 애플리케이션이 트랜잭션 밖에서 이 방법을 호출을 의도함에 따라 쿠폰 코드를 얻리 위해 물어보지 않을 것입니다.
     */
    void setOfferCodes(List<OfferCode> offerCodes);

    /**
     * 연관된 쿠폰 또는 쿠폰을 받은 고객 세트를 방문할 필요가 없도록 다대일 쿠폰 코드(즉, 단일 쿠폰이 아닌 N개의 쿠폰)의 Set에 대한 바로 가기 액세서입니다.
     * <br/>
     * 이것은 지연 로드입니다. 그러므로, 런타임이 아닐 경우에, 애플리케이션이 트랜잭션 밖에서 이 방법을 호출을 의도함에 따라 쿠폰 코드를 얻리 위해 물어보지 않을 것입니다.
     */
    List<OfferInfo> getOfferInfos();

    /**
     *  명시적으로 정의된 경우,
     * <br/>
     *  SKU(SKU, Category 또는 Product) 또는 중첩된 OfferQualifyingCriteria가없는 OfferTargetCriteria/중첩 OfferTargetCriteria가 없습니다
     * <br/>
     * target or qualifying item criteria 리스트에 대하여 배타적이도록 오퍼를 제한하는 것이 요구됩니다.
     */
    Boolean isRequiresRelatedTargetAndQualifiers();

    /**
     * 만약 명시적으로 기본값이 아니라면
     * <br/>
     * SKU, Category, 또는 Product가 아닌 OfferQualifyingCriteria 또는 중첩된 OfferQualifyingCriteria가 없는 OfferTargetCriteria/중첩된 OfferTargetCriteria가 추가 됩니다
     * <br/>
     * target 또는 qualifying item criteria 를 제한함과 동시에
     */
    void setRequiresRelatedTargetAndQualifiers(Boolean requiresRelatedTargetAndQualifiers);

    /**
     * 이것은 추가적인 이 오퍼와 관련된 메타데이터를 맵가능하도록 합니다.
     * <br/>
     * 예: 이 오퍼에 대한 공급자의 고유 키
     * <br/>
     * 이 정보는 일반적으로 오퍼를 정렬하는데 사용됩니다. (즉 외부 사용자 인터페이스를 디스플레이하는 것) but the submitting 코드에 대한 관련된 속성을 가집니다.
     * <br/>
     * 주의*^) 이것은 성능을 toll/die 합니다 (예 쓰기요청)
     *  견고한 유스 케이스에 대해 적용되지 않습니다.
     *
     */
    Map<String, OfferAttribute> getOfferAttributes();

    /**
     * 이것은 추가적인 이 오퍼와 관련된 메타데이터를 맵가능하도록 합니다.
     * <br/>
     * 예: 이 오퍼에 대한 공급자의 고유 키
     * <br/>
     * 이 정보는 일반적으로 오퍼를 정렬하는데 사용됩니다. (즉 외부 사용자 인터페이스를 디스플레이하는 것) but the submitting 코드에 대한 관련된 속성을 가집니다.
     * <br/>
     * 주의*^) 이것은 성능을 toll/die 합니다 (예 쓰기요청)
     *  견고한 유스 케이스에 대해 적용되지 않습니다.
     *
     */
    void setOfferAttributes(Map<String, OfferAttribute> offerAttributes);

    /**
     * OfferInfo는 default OfferCode로 새롭게 만듭니다.
     * <br/>
     * 클라이언트 duplicate codes할수있게 합니다.
     * <br/>
     * 생성시 중복방지 위해 사용됩니다.
     * @return
     * offerInfo 있는 default 값
     */
    OfferInfo getOfferInfo();

    /**
     * 만약 할인에 대한 sale price 세트를 제거하는 것을 가능하게 하거나 그것이 현재 설정에 따라 price를 받아야한다면
     * 만약  sale price가 있고 discountType이 원인이라면
     *'SALE_PRICE_ADJUST',
     * 시스템은 사용자 정의로 재설정이 할인과 호환하도록 허용되는 orderItems를 자동으로 감지합니다.
     * <br/>
     * 오퍼결과 SALE_PRICE_REMOVE할수있는 가능성은 사례가 SALE_PRICE_ADJUST하는데 합당하지 않습니다.
     * <br/>
     * 만약 이 값이 SALE_PRICE_REMOVE 타입 복구이고 할인이 적용되지 않는 propgatedSalePrice할수 있게합니다.
     * @return
     */
    Boolean isAbleRestore();

    /**
     * 만약 할인에 대한 sale price 세트를 제거하는 것을 가능하게 하거나 그것이 현재 설정에 따라 price를 받아야한다면
     * 만약  sale price가 있고 discountType이 원인이라면
     *'SALE_PRICE_ADJUST',
     * 시스템은 사용자 정의로 재설정이 할인과 호환하도록 허용되는 orderItems를 자동으로 감지합니다.
     * <br/>
     * 오퍼결과 SALE_PRICE_REMOVE할수있는 가능성은 사례가 SALE_PRICE_ADJUST하는데 합당하지 않습니다.
     * <br/>
     * 만약 이 값이 SALE_PRICE_REMOVE 타입 복구이고 할인이 적용되지 않는 propgatedSalePrice할수 있게합니다.
     */
    void setAbleRestore(Boolean ableRestore);


    /**
     * This should really be called "Include Offer Amount" but that would result in massive configuration
     * upgrades/rewrites. The dual purpose here is to:
     * <br/>
     *   1.) Determine if the final price of the offer should be included in the price of the product<br/>
     *   2.) Whether or not the given offer should count towards flat rate offer limits (for promotions that wish
     * to constrain themselves to only applying "$X off" and don't want to worry about the pricing adjustments on
     * the product (which could cause products to be priced oddly))
     */
    Boolean isExcludeReward();

    /**
     * This should really be called "Include Offer Amount" but that would result in massive configuration
     * upgrades/rewrites. The dual purpose here is to:
     * <br/>
     *   1.) Determine if the final price of the offer should be included in the price of the product<br/>
     *   2.) Whether or not the given offer should count towards flat rate offer limits (for promotions that wish
     * to constrain themselves to only applying "$X off" and don't want to worry about the pricing adjustments on
     * the product (which could cause products to be priced oddly))
     */
    void setExcludeReward(Boolean excludeReward);

    /**
     * 이 오퍼에 대한 값을 할당하고 OrderItem를 PriceDetail과 비교하는 규칙 엔진을 위한 DiscriminateOrderItemPricing 컨텍스트/마케팅 플래그를 설정합니다.
     */
    Boolean isIncludeDiscriminateFee();

    /**
     * 이 오퍼에 대한 값을 할당하고 OrderItem를 PriceDetail과 비교하는 규칙 엔진을 위한 DiscriminateOrderItemPricing 컨텍스트/마케팅 플래그를 설정합니다.
     */
    void setIncludeDiscriminateFee(Boolean includeDiscriminateFee);

    /**
     * 이 오퍼 타입은 fulfillment offer와 유연하게 연결되어있거나 llee
     * @return
     * true or false
     */
    boolean isValidFulfillmentOffer(FulfillmentOfferType testType);

    /**
     * 이 오퍼에 대한 FulfillmentGroup최대 조정량이 적용됩니다.
     */
    Money getMaxAdjustmentAmount();

    /**
     * Sets the cap on the FulfillmentGroup adjustment this offer may produce. The cap is a Money,
     * so it carries a currency along with the amount.
     */
    void setMaxAdjustmentAmount(Money maxAdjustmentAmount);
}
