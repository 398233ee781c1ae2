/*
 * A JPA entity holding an offer's settings. Enum-like settings are stored as string codes with
 * their Lombok accessors suppressed. Hand-written getters turn each code back into its type
 * through EnumTypeUtil, and setters store the type's code. Nullable flags and limits are read
 * through getters that supply defaults. getOfferInfo copies the settings into a new offer info
 * that is kept with an order.
 */
package org.dalnovan.core.offer.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.offer.domain.OfferAttribute;
import io.lanrara.core.offer.domain.OfferAttributeImpl;
import io.lanrara.core.offer.service.type.FulfillmentOfferType;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.media.domain.Media;
import org.dalnovan.common.media.domain.MediaImpl;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.service.type.OfferDiscountType;
import org.dalnovan.core.offer.service.type.OfferItemRestrictionRuleType;
import org.dalnovan.core.offer.service.type.OfferType;

@Entity
@Table(name = "T_OFFER")
@Getter
@Setter
public class OfferImpl implements Offer {

    @Id
    @GeneratedValue
    @Column(name = "OFFER_ID")
    protected Long id;

    @Column(name = "OFFER_NAME")
    protected String name;

    @Column(name = "OFFER_DESCRIPTION")
    protected String description;

    @Column(name = "MARKETING_MESSAGE")
    protected String marketingMessage;

    @Column(name = "ALIAS")
    protected String alias;

    /**
     * The image is persisted and merged along with the offer but not removed with it; getImageUrl
     * reads its URL.
     */
    @ManyToOne(targetEntity = MediaImpl.class, cascade = {CascadeType.MERGE, CascadeType.PERSIST})
    @JoinColumn(name = "MEDIA_ID")
    protected Media image;

    /**
     * A new offer starts with the ORDER code, and the accessors below translate this field to and
     * from OfferType.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "OFFER_TYPE")
    protected String type = OfferType.ORDER.getType();

    /**
     * Has no initial code, unlike the type and discount type fields.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "FULFILLMENT_OFFER_TYPE")
    protected String fulfillmentOfferType;

    /**
     * A new offer starts with the PERCENT_OFF code.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "OFFER_DISCOUNT_TYPE")
    protected String discountType = OfferDiscountType.PERCENT_OFF.getType();

    /**
     * Precision 19 and scale 5 allow 14 integer digits and 5 decimals, so 10.5 is held as
     * 10.50000.
     */
    @Column(name = "OFFER_VALUE", precision = 19, scale = 5)
    protected BigDecimal value;

    /**
     * The Lombok getter is suppressed because getPriority supplies a value when the field is null.
     */
    @Getter(AccessLevel.NONE)
    @Column(name = "OFFER_PRIORITY")
    protected Integer priority;

    @Column(name = "APPLY_TO_SALE_PRICE")
    protected boolean applyDiscountToSalePrice;

    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "OFFER_ITEM_QUALIFIER_RULE")
    protected String offerItemQualifierRuleType;

    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "OFFER_ITEM_TARGET_RULE")
    protected String offerItemTargetRuleType;

    /**
     * A new offer is combinable unless this is cleared.
     */
    @Column(name = "COMBINABLE_WITH_OTHER_OFFERS")
    protected boolean combinableWithOtherOffers = true;

    @Column(name = "AUTOMATICALLY_ADDED")
    protected boolean automaticallyAdded;

    /**
     * Read through getMaxUsesPerCustomer, which turns null into 0.
     */
    @Getter(AccessLevel.NONE)
    @Column(name = "MAX_USES_PER_CUSTOMER")
    protected Long maxUsesPerCustomer;

    /**
     * Maps to the MAX_USES column. Being a primitive it reads 0 when never set, which the
     * per-order checks treat as unlimited.
     */
    @Column(name = "MAX_USES")
    protected int maxUsesPerOrder;

    /**
     * Criteria rows belong to the offer: they are saved with it, and a row removed from the set is
     * deleted.
     */
    @OneToMany(mappedBy = "offer", targetEntity = OfferQualifyingCriteriaXrefImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected Set<OfferQualifyingCriteriaXref> qualifyingItemCriteria = new HashSet<>();

    @OneToMany(mappedBy = "offer", targetEntity = OfferTargetCriteriaXrefImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected Set<OfferTargetCriteriaXref> targetItemCriteria = new HashSet<>();

    @Getter(AccessLevel.NONE)
    @Column(name = "TOTALITARIAN_OFFER")
    protected Boolean totalitarianOffer;

    /**
     * Keyed by each rule row's key property; a rule dropped from the map is deleted.
     */
    @OneToMany(mappedBy = "offer", targetEntity = OfferOfferRuleXrefImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @MapKey(name = "key")
    protected Map<String, OfferOfferRuleXref> offerMatchRules = new HashMap<>();

    @Column(name = "QUALIFYING_ITEM_MIN_TOTAL", precision = 19, scale = 5)
    protected Money qualifyingItemSubTotal;

    /**
     * Codes are saved and removed with the offer, but without orphan removal, so taking a code out
     * of the list leaves its row in place.
     */
    @OneToMany(mappedBy = "offer", targetEntity = OfferCodeImpl.class, cascade = CascadeType.ALL)
    protected List<OfferCode> offerCodes = new ArrayList<>();

    /**
     * There is no cascade, so offer infos have to be saved on their own.
     */
    @OneToMany(mappedBy = "offer", targetEntity = OfferInfoImpl.class)
    protected List<OfferInfo> offerInfos = new ArrayList<>();

    /**
     * This and the other Boolean fields with suppressed getters are read through methods that turn
     * null into a default.
     */
    @Getter(AccessLevel.NONE)
    @Column(name = "REQUIRES_RELATED_TAR_QUAL")
    protected Boolean requiresRelatedTargetAndQualifiers;

    /**
     * Keyed by attribute name; an attribute dropped from the map is deleted.
     */
    @OneToMany(mappedBy = "offer", targetEntity = OfferAttributeImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @MapKey(name = "name")
    protected Map<String, OfferAttribute> offerAttributes = new HashMap<>();

    @Getter(AccessLevel.NONE)
    @Column(name = "ABLE_RESTORE")
    protected Boolean ableRestore;

    @Getter(AccessLevel.NONE)
    @Column(name = "EXCLUDE_REWARD")
    protected Boolean excludeReward;

    @Getter(AccessLevel.NONE)
    @Column(name = "INCLUDE_DISCRIMINATE_FEE")
    protected Boolean includeDiscriminateFee;

    @Column(name = "MAX_ADJUSTMENT_AMOUNT", precision = 19, scale = 5)
    protected Money maxAdjustmentAmount;

    /**
     * A new offer starts active.
     */
    @Column(name = "ACTIVE")
    protected boolean active = true;

    @Column(name = "ARCHIVED")
    protected boolean archived;

    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    @Override
    public String getImageUrl() {
        return image == null ? null : image.getUrl();
    }

    @Override
    public OfferType getType() {
        // ORDER is passed as the fallback type.
        return EnumTypeUtil.getEnumType(OfferType.class, type, OfferType.ORDER);
    }

    @Override
    public void setType(OfferType type) {
        this.type = EnumTypeUtil.getType(type);
    }

    @Override
    public FulfillmentOfferType getFulfillmentOfferType() {
        // Unlike the other type getters, no fallback type is passed here.
        return EnumTypeUtil.getEnumType(FulfillmentOfferType.class, fulfillmentOfferType);
    }

    @Override
    public void setFulfillmentOfferType(FulfillmentOfferType fulfillmentOfferType) {
        this.fulfillmentOfferType = EnumTypeUtil.getType(fulfillmentOfferType);
    }

    @Override
    public OfferDiscountType getDiscountType() {
        return EnumTypeUtil.getEnumType(OfferDiscountType.class, discountType, OfferDiscountType.PERCENT_OFF);
    }

    @Override
    public void setDiscountType(OfferDiscountType discountType) {
        this.discountType = EnumTypeUtil.getType(discountType);
    }

    @Override
    public OfferItemRestrictionRuleType getOfferItemQualifierRuleType() {
        return EnumTypeUtil.getEnumType(OfferItemRestrictionRuleType.class, offerItemQualifierRuleType, OfferItemRestrictionRuleType.NONE);
    }

    @Override
    public void setOfferItemQualifierRuleType(OfferItemRestrictionRuleType offerItemQualifierRuleType) {
        this.offerItemQualifierRuleType = EnumTypeUtil.getType(offerItemQualifierRuleType);
    }

    @Override
    public OfferItemRestrictionRuleType getOfferItemTargetRuleType() {
        return EnumTypeUtil.getEnumType(OfferItemRestrictionRuleType.class, offerItemTargetRuleType, OfferItemRestrictionRuleType.NONE);
    }

    @Override
    public void setOfferItemTargetRuleType(OfferItemRestrictionRuleType offerItemTargetRuleType) {
        this.offerItemTargetRuleType = EnumTypeUtil.getType(offerItemTargetRuleType);
    }

    /** An unset priority sorts after every set one. */
    @Override
    public int getPriority() {
        // For example, with priorities 1 and 5 set on other offers, an unset one reads 2147483646
        // and comes third.
        return priority == null ? Integer.MAX_VALUE - 1 : priority;
    }

    /** An unset limit reads 0: unlimited. */
    @Override
    public Long getMaxUsesPerCustomer() {
        return maxUsesPerCustomer == null ? 0L : maxUsesPerCustomer;
    }

    @Override
    public boolean isUnlimitedUsePerCustomer() {
        // Null and 0 both count as unlimited, while a limit of 3 makes isLimitedUsePerCustomer
        // true; a negative stored limit makes neither method true.
        return getMaxUsesPerCustomer() == 0;
    }

    @Override
    public boolean isLimitedUsePerCustomer() {
        return getMaxUsesPerCustomer() > 0;
    }

    @Override
    public boolean isUnlimitedUsePerOrder() {
        // A negative value makes neither per-order check true.
        return maxUsesPerOrder == 0;
    }

    @Override
    public boolean isLimitedUsePerOrder() {
        return maxUsesPerOrder > 0;
    }

    @Override
    public Boolean isTotalitarianOffer() {
        // A null flag reads as false; the same holds for the other flags read through toBoolean
        // below.
        return BooleanUtils.toBoolean(totalitarianOffer);
    }

    @Override
    public Boolean isRequiresRelatedTargetAndQualifiers() {
        return BooleanUtils.toBoolean(requiresRelatedTargetAndQualifiers);
    }

    @Override
    public Boolean isAbleRestore() {
        return BooleanUtils.toBoolean(ableRestore);
    }

    /** Defaults to true when unset, as on the offer info. */
    @Override
    public Boolean isExcludeReward() {
        return BooleanUtils.toBooleanDefaultIfNull(excludeReward, true);
    }

    @Override
    public Boolean isIncludeDiscriminateFee() {
        return BooleanUtils.toBoolean(includeDiscriminateFee);
    }

    @Override
    public boolean isValidFulfillmentOffer(FulfillmentOfferType testType) {
        // A null test type never matches, even when this offer has no fulfillment offer type;
        // otherwise the two types must be equal.
        return testType != null && Objects.equals(testType, getFulfillmentOfferType());
    }

    /** A new, unsaved copy of the offer's settings, to keep with an order the offer applies to. */
    @Override
    public OfferInfo getOfferInfo() {
        // The type-valued settings go through their getters, so the info receives the fallback
        // types, while priority and the nullable limits and flags are passed raw, nulls included.
        OfferInfo info = new OfferInfoImpl();
        info.setOffer(this);
        info.setName(name);
        info.setMarketingMessage(marketingMessage);
        info.setDescription(description);
        info.setType(getType());
        info.setDiscountType(getDiscountType());
        info.setValue(value);
        info.setPriority(priority);
        info.setApplyDiscountToSalePrice(applyDiscountToSalePrice);
        info.setOfferItemQualifierRuleType(getOfferItemQualifierRuleType());
        info.setOfferItemTargetRuleType(getOfferItemTargetRuleType());
        info.setCombinableWithOtherOffers(combinableWithOtherOffers);
        info.setAutomaticallyAdded(automaticallyAdded);
        info.setMaxUsesPerCustomer(maxUsesPerCustomer);
        info.setMaxUsesPerOrder(maxUsesPerOrder);
        info.setQualifyingItemCriteria(qualifyingItemCriteria);
        info.setTargetItemCriteria(targetItemCriteria);
        info.setTotalitarianOffer(totalitarianOffer);
        info.setOfferMatchRules(offerMatchRules);
        info.setQualifyingItemSubTotal(qualifyingItemSubTotal);
        info.setRequiresRelatedTargetAndQualifiers(requiresRelatedTargetAndQualifiers);
        info.setAbleRestore(ableRestore);
        // The image is reduced to its URL here, so the info holds the URL and not the media.
        info.setImageUrl(getImageUrl());
        info.setExcludeReward(excludeReward);
        return info;
    }
}
