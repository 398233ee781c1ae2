/*
 * Declares read and write access to a copy of an offer's settings, with getOffer leading back to
 * the offer it came from. The copy covers display text, the offer and discount types with the
 * value, priority and combination flags, per-customer and per-order use limits, the qualifying and
 * target item criteria, and the keyed match rules. Nothing here computes anything.
 * OfferServiceImpl takes one from an offer's getOfferInfo and stores it on each order-offer link
 * it writes.
 */
package org.dalnovan.core.offer.domain;

import io.lanrara.core.offer.domain.OfferInfoAttribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.service.type.OfferDiscountType;
import org.dalnovan.core.offer.service.type.OfferItemRestrictionRuleType;
import org.dalnovan.core.offer.service.type.OfferType;

/**
 * The settings of an offer as they stood when it was applied to an order.
 */
public interface OfferInfo extends Serializable {

    Long getId();

    void setId(Long id);

    String getName();

    void setName(String name);

    Offer getOffer();

    void setOffer(Offer offer);

    String getMarketingMessage();

    void setMarketingMessage(String marketingMessage);

    String getDescription();

    void setDescription(String description);

    OfferType getType();

    void setType(OfferType offerType);

    OfferDiscountType getDiscountType();

    void setDiscountType(OfferDiscountType discountType);

    BigDecimal getValue();

    void setValue(BigDecimal value);

    /**
     * Read as a primitive but set as a boxed Integer, as are several boolean flags below, so an
     * implementation must settle what a null written here reads back as.
     */
    int getPriority();

    void setPriority(Integer priority);

    boolean isApplyDiscountToSalePrice();

    void setApplyDiscountToSalePrice(Boolean applyDiscountToSalePrice);

    OfferItemRestrictionRuleType getOfferItemQualifierRuleType();

    void setOfferItemQualifierRuleType(OfferItemRestrictionRuleType restrictionRuleType);

    OfferItemRestrictionRuleType getOfferItemTargetRuleType();

    void setOfferItemTargetRuleType(OfferItemRestrictionRuleType restrictionRuleType);

    boolean isCombinableWithOtherOffers();

    void setCombinableWithOtherOffers(Boolean combinableWithOtherOffers);

    boolean isAutomaticallyAdded();

    void setAutomaticallyAdded(Boolean automaticallyAdded);

    /**
     * Boxed and so possibly null; test isLimitedUsePerCustomer before using the limit as a number.
     */
    Long getMaxUsesPerCustomer();

    void setMaxUsesPerCustomer(Long maxUsesPerCustomer);

    boolean isUnlimitedUsePerCustomer();

    boolean isLimitedUsePerCustomer();

    int getMaxUsesPerOrder();

    void setMaxUsesPerOrder(int maxUsesPerOrder);

    boolean isUnlimitedUsePerOrder();

    boolean isLimitedUsePerOrder();

    Set<OfferQualifyingCriteriaXref> getQualifyingItemCriteria();

    void setQualifyingItemCriteria(Set<OfferQualifyingCriteriaXref> offerQualifyingCriteriaXrefs);

    Set<OfferTargetCriteriaXref> getTargetItemCriteria();

    void setTargetItemCriteria(Set<OfferTargetCriteriaXref> offerTargetCriteriaXrefs);

    /**
     * Returns a Boolean box, as do the other boxed is-methods below, so a null result used
     * directly in a condition unboxes and throws NullPointerException.
     */
    Boolean isTotalitarianOffer();

    void setTotalitarianOffer(Boolean totalitarianOffer);

    Map<String, OfferOfferRuleXref> getOfferMatchRules();

    void setOfferMatchRules(Map<String, OfferOfferRuleXref> offerOfferRuleXrefs);

    Money getQualifyingItemSubTotal();

    void setQualifyingItemSubTotal(Money qualifyingItemSubtotal);

    Boolean isRequiresRelatedTargetAndQualifiers();

    void setRequiresRelatedTargetAndQualifiers(Boolean requiresRelatedTargetAndQualifiers);

    Boolean isAbleRestore();

    void setAbleRestore(Boolean ableRestore);

    String getImageUrl();

    void setImageUrl(String imageUrl);

    Boolean isExcludeReward();

    void setExcludeReward(Boolean excludeReward);

    Map<String, OfferInfoAttribute> getOfferInfoAttributes();

    void setOfferInfoAttributes(Map<String, OfferInfoAttribute> offerInfoAttributes);
}
