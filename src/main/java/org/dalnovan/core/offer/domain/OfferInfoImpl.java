/*
 * Maps one offer-information row to the T_OFFER_INFO table and exposes it through the OfferInfo
 * interface. Stored codes become enums, and nullable wrappers become primitives or non-null
 * Booleans with fixed defaults. Item criteria and offer match rules have no columns of their own
 * here. Their setters encode each entry as a text value in the offerInfoAttributes map, under a
 * prefixed, zero-based key. Their getters rebuild fresh xref objects from those values on every
 * call. Each setter first removes every key of its prefix, so a group is replaced whole rather
 * than merged, and cascade plus orphan removal carry the change to the attribute rows.
 */
package org.dalnovan.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.Text;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.InlineRuleUtil;
import io.lanrara.common.util.NumberUtil;
import io.lanrara.common.util.StringUtil;
import io.lanrara.core.offer.domain.OfferInfoAttribute;
import io.lanrara.core.offer.domain.OfferInfoAttributeImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.currency.util.BroadleafCurrencyUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationMap;
import org.dalnovan.common.presentation.PopulateToOneFieldsEnum;
import org.dalnovan.core.offer.service.type.OfferDiscountType;
import org.dalnovan.core.offer.service.type.OfferItemRestrictionRuleType;
import org.dalnovan.core.offer.service.type.OfferType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * JOINED inheritance keeps subclass columns in their own tables, joined to this one on the key.
 * Rows are cached read-write in the blOffers region.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_OFFER_INFO")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blOffers")
@AdminPresentationClass(friendlyName = "OfferInfoImpl", populateToOneFields = PopulateToOneFieldsEnum.TRUE, excludeFromPolymorphism = true)
public class OfferInfoImpl implements OfferInfo {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These are the separators that addCriteriaAttribute places between a field name and its
	 * value, and between fields.
	 */
	private static final String FIELD_SPLIT = ":::";
	private static final String LINE_SPLIT = "|||";
	/**
	 * Key prefixes that split the shared attribute map into three groups. No prefix begins
	 * another, so a startsWith test for one flag never picks up keys of another group. A full key
	 * is the prefix plus an index, e.g. QUALIFYING|0.
	 */
	private static final String QUALIFYING_ITEM_FLAG = "QUALIFYING|";
	private static final String TARGET_ITEM_FLAG = "TARGET|";
	private static final String OFFER_RULE_FLAG = "OFFER_RULE|";

    /**
     * Ids come from a table-based generator under the segment OfferInfoImpl rather than from a
     * database sequence.
     */
    @Id
    @GeneratedValue(generator= "OfferInfoId")
    @GenericGenerator(
        name="OfferInfoId",
        strategy="org.dalnovan.common.persistence.IdOverrideTableGenerator",
        parameters = {
            @Parameter(name="segment_value", value="OfferInfoImpl"),
            @Parameter(name="entity_name", value="org.dalnovan.core.offer.domain.OfferInfoImpl")
        }
    )
    @Column(name = "OFFER_INFO_ID")
    @Description(name = "ID", comment = "시퀀스 ID")
    protected Long id;
    
    
    @Column(name = "OFFER_NAME")
    @AdminPresentation(friendlyName = "OfferImpl_Name", prominent = true, gridOrder = 100)
    protected String name;
    
    /**
     * Only REFRESH cascades, so saving or deleting this row leaves the linked offer untouched.
     * Every rebuilt criteria or rule xref receives this same reference.
     */
    @ManyToOne(targetEntity = OfferImpl.class, cascade = {CascadeType.REFRESH})
    @JoinColumn(name = "OFFER_ID")
    protected Offer offer;
    
    @Column(name = "MARKETING_MESSAGE")
    protected String marketingMessage;
    
    @Column(name = "OFFER_DESCRIPTION")
    protected String description;

    /**
     * These initial values apply only to objects built with new. A row loaded with a null column
     * keeps null, and getType and getDiscountType pass ORDER and PERCENT_OFF as their defaults.
     */
    @Column(name = "OFFER_TYPE")
    protected String type = OfferType.ORDER.getType();

    @Column(name = "OFFER_DISCOUNT_TYPE")
    protected String discountType = OfferDiscountType.PERCENT_OFF.getType();
    
    /**
     * The column is not nullable and no default is set here, so a value must be assigned before
     * the row is flushed.
     */
    @Column(name = "OFFER_VALUE", nullable = false, precision = 19, scale = 5)
    protected BigDecimal value;
    
    @Column(name = "OFFER_PRIORITY")
    protected Integer priority;
    
    @Column(name = "TARGET_SYSTEM")
    protected String targetSystem;
    
    /**
     * The boxed flags start as false or true on new objects but can be null when loaded. That is
     * why the is- accessors convert them through BooleanUtils.
     */
    @Column(name = "APPLY_TO_SALE_PRICE")
    protected Boolean applyDiscountToSalePrice = false;
    
    
    @Column(name = "COMBINABLE_WITH_OTHER_OFFERS")
    protected Boolean combinableWithOtherOffers = true;
    
    @Column(name = "OFFER_DELIVERY_TYPE")
    protected String deliveryType;
    
    
    @Column(name = "AUTOMATICALLY_ADDED")
    protected Boolean automaticallyAdded = false;
    
    
    /**
     * Null and 0 both read as unlimited through the accessors below.
     */
    @Column(name = "MAX_USES")
    protected Integer maxUsesPerOrder;
    
    @Column(name = "MAX_USES_PER_CUSTOMER")
    protected Long maxUsesPerCustomer;
    
    @Column(name = "OFFER_ITEM_QUALIFIER_RULE")
    protected String offerItemQualifierRuleType;
    
    @Column(name = "OFFER_ITEM_TARGET_RULE")
    protected String offerItemTargetRuleType;
    
    /**
     * These string columns are reached only through their plain accessors. The criteria and
     * match-rule methods read and write the attribute map instead.
     */
    @Column(name = "OFFER_QUALIFYING_CRITERIA")
    @Text
    protected String offerQualifyingCriteriaXrefsString;
    
    @Column(name = "OFFER_TARGET_CRITERIA")
    @Text
    protected String offerTargetCriteriaXrefsString;
    
    @Column(name = "TOTALITARIAN_OFFER")
    protected Boolean totalitarianOffer = false;
    
    @Column(name = "REQUIRES_RELATED_TAR_QUAL")
    protected Boolean requiresRelatedTargetAndQualifiers = false;
    
    @Column(name = "OFFER_RULE_XREF")
    protected String offerOfferRuleXrefsString;
    
    /**
     * Only the amount is stored; no currency column exists for it.
     */
    @Column(name = "QUALIFYING_ITEM_MIN_TOTAL", precision = 19, scale = 5)
    protected BigDecimal qualifyingItemSubTotal;
    
    @Column(name = "ABLE_RESTORE")
    protected Boolean ableRestore;
    
    @Column(name = "IMAGE_URL")
    protected String imageUrl;

    @Column(name = "EXCLUDE_REWARD")
    protected Boolean excludeReward;
    
    /**
     * The attribute side owns the relation through its offerInfo property. Entries are keyed by
     * the attribute's name, so each map key must equal that attribute's name. Cascade ALL saves
     * new entries, and orphan removal deletes rows whose entries leave the map.
     */
    @OneToMany(mappedBy = "offerInfo", targetEntity = OfferInfoAttributeImpl.class, cascade = { CascadeType.ALL }, orphanRemoval = true)
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "blOffers")
    @MapKey(name = "name")
    @AdminPresentationMap(
            friendlyName = "OfferInfoImpl_OfferInfoAttributes", 
            forceFreeFormKeys = true, 
            keyPropertyFriendlyName = "OfferInfoAttributeImpl_Name", 
            order = 400
    )
    protected Map<String, OfferInfoAttribute> offerInfoAttributes = new HashMap<>();
	
	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getType()
	 */
	@Override
	public OfferType getType() {
		// The stored code is converted with ORDER passed as the default, matching the field's
		// initial value.
		return EnumTypeUtil.getEnumType(OfferType.class, type, OfferType.ORDER);
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setType(org.dalnovan.core.offer.service.type.OfferType)
	 */
	@Override
	public void setType(OfferType offerType) {
		// Null is stored as a null code rather than rejected.
		if (offerType == null) {
			this.type = null;
		} else {
			this.type = offerType.getType();
		}
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getDiscountType()
	 */
	@Override
	public OfferDiscountType getDiscountType() {
		return EnumTypeUtil.getEnumType(OfferDiscountType.class, discountType, OfferDiscountType.PERCENT_OFF);
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setDiscountType(org.dalnovan.core.offer.service.type.OfferDiscountType)
	 */
	@Override
	public void setDiscountType(OfferDiscountType discountType) {
		if (discountType == null) {
			this.discountType = null;
		} else {
			this.discountType = discountType.getType();
		}
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#isApplyDiscountToSalePrice()
	 */
	@Override
	public boolean isApplyDiscountToSalePrice() {
		// BooleanUtils.toBoolean turns a null column into false.
		return BooleanUtils.toBoolean(applyDiscountToSalePrice);
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getOfferItemQualifierRuleType()
	 */
	@Override
	public OfferItemRestrictionRuleType getOfferItemQualifierRuleType() {
		return EnumTypeUtil.getEnumType(OfferItemRestrictionRuleType.class, offerItemQualifierRuleType, OfferItemRestrictionRuleType.NONE);
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setOfferItemQualifierRuleType(org.dalnovan.core.offer.service.type.OfferItemRestrictionRuleType)
	 */
	@Override
	public void setOfferItemQualifierRuleType(OfferItemRestrictionRuleType restrictionRuleType) {
		if (restrictionRuleType == null) {
			this.offerItemQualifierRuleType = null;
		} else {
			this.offerItemQualifierRuleType = restrictionRuleType.getType();
		}
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getOfferItemTargetRuleType()
	 */
	@Override
	public OfferItemRestrictionRuleType getOfferItemTargetRuleType() {
		return EnumTypeUtil.getEnumType(OfferItemRestrictionRuleType.class, offerItemTargetRuleType, OfferItemRestrictionRuleType.NONE);
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setOfferItemTargetRuleType(org.dalnovan.core.offer.service.type.OfferItemRestrictionRuleType)
	 */
	@Override
	public void setOfferItemTargetRuleType(OfferItemRestrictionRuleType restrictionRuleType) {
		if (restrictionRuleType == null) {
			this.offerItemTargetRuleType = null;
		} else {
			this.offerItemTargetRuleType = restrictionRuleType.getType();
		}
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#isCombinableWithOtherOffers()
	 */
	@Override
	public boolean isCombinableWithOtherOffers() {
		// The field starts true on new objects, but a null loaded from the database reads as false
		// here.
		return BooleanUtils.toBoolean(combinableWithOtherOffers);
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#isAutomaticallyAdded()
	 */
	@Override
	public boolean isAutomaticallyAdded() {
		return BooleanUtils.toBoolean(automaticallyAdded);
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#isUnlimitedUsePerCustomer()
	 */
	@Override
	public boolean isUnlimitedUsePerCustomer() {
		// getMaxUsesPerCustomer never returns null, so unboxing is sound. A null or 0 limit means
		// unlimited. A negative stored value makes both this and isLimitedUsePerCustomer return
		// false.
		return getMaxUsesPerCustomer().longValue() == 0;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#isLimitedUsePerCustomer()
	 */
	@Override
	public boolean isLimitedUsePerCustomer() {
		return getMaxUsesPerCustomer() > 0;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setMaxUsesPerOrder(int)
	 */
	@Override
	public void setMaxUsesPerOrder(int maxUsesPerOrder) {
		// The int is autoboxed, so this setter can never store null; only a loaded row or a new
		// object leaves the field null.
		this.maxUsesPerOrder = maxUsesPerOrder;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#isUnlimitedUsePerOrder()
	 */
	@Override
	public boolean isUnlimitedUsePerOrder() {
		// A null or 0 per-order limit counts as unlimited, and a negative value is neither limited
		// nor unlimited.
		return getMaxUsesPerOrder() == 0;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#isLimitedUsePerOrder()
	 */
	@Override
	public boolean isLimitedUsePerOrder() {
		return getMaxUsesPerOrder() > 0;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getQualifyingItemCriteria()
	 */
	@Override
	public Set<OfferQualifyingCriteriaXref> getQualifyingItemCriteria() {
		// Returns null when the map is null or empty, but an empty set when the map holds only
		// other groups' keys. Callers must handle both.
		if (MapUtils.isEmpty(offerInfoAttributes)) {
			return null;
		}
		// Each call builds new, unsaved xref and criteria objects. Editing them changes nothing
		// stored unless the set is passed back to setQualifyingItemCriteria.
		List<String> inlineItems = getAttributes(QUALIFYING_ITEM_FLAG);
		Set<OfferQualifyingCriteriaXref> xrefs = new HashSet<>();
		for (String inlineItem : inlineItems) {
			OfferQualifyingCriteriaXref xref = new OfferQualifyingCriteriaXrefImpl();
			xref.setOffer(getOffer());
			OfferItemCriteria criteria = getOfferItemCriteria(inlineItem);
			xref.setOfferItemCriteria(criteria);
			xrefs.add(xref);
		}
		return xrefs;
	}
	
	/**
	 * Collects the value of every attribute whose key starts with the flag. Order follows the
	 * map's iteration, so with the default HashMap QUALIFYING|0 need not come before QUALIFYING|1.
	 */
	private List<String> getAttributes(String flag) {
		List<String> inlineItems = new ArrayList<>();
		for (String key : getOfferInfoAttributes().keySet()) {
			if (key.startsWith(flag)) {
				inlineItems.add(getOfferInfoAttributes().get(key).getValue());
			}
		}
		return inlineItems;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setQualifyingItemCriteria(java.util.Set)
	 */
	@Override
	public void setQualifyingItemCriteria(Set<OfferQualifyingCriteriaXref> offerQualifyingCriteriaXrefs) {
		// Clearing first stops stale indexes from surviving. With three stored entries and two new
		// ones, QUALIFYING|2 would otherwise remain beside the rewritten QUALIFYING|0 and
		// QUALIFYING|1.
		removeAttributes(QUALIFYING_ITEM_FLAG);
		
		// The index restarts at 0 on every call, so the keys written are always 0 to n-1 for n
		// criteria.
		int i = 0;
		// A null set only clears the group.
		for (OfferQualifyingCriteriaXref xref : CollectionUtils.emptyIfNull(offerQualifyingCriteriaXrefs)) {
			addCriteriaAttribute(i, xref.getOfferItemCriteria(), QUALIFYING_ITEM_FLAG);
			i++;
		}
	}
	
	/**
	 * Removing through the key-set iterator deletes the entry from the map without a
	 * ConcurrentModificationException. Through orphan removal, it also deletes the attribute row
	 * at flush.
	 */
	private void removeAttributes(String flag) {
		if (MapUtils.isNotEmpty(getOfferInfoAttributes())) {
			Iterator<String> iterator = getOfferInfoAttributes().keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if (key.startsWith(flag)) {
					iterator.remove();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getTargetItemCriteria()
	 */
	@Override
	public Set<OfferTargetCriteriaXref> getTargetItemCriteria() {
		if (MapUtils.isEmpty(offerInfoAttributes)) {
			return null;
		}
		// Same rebuild as for qualifying criteria, but over the TARGET group. It has the same
		// null-versus-empty-set behaviour.
		List<String> inlineItems = getAttributes(TARGET_ITEM_FLAG);
		Set<OfferTargetCriteriaXref> xrefs = new HashSet<>();
		for (String inlineItem : inlineItems) {
			OfferTargetCriteriaXref xref = new OfferTargetCriteriaXrefImpl();
			xref.setOffer(getOffer());
			OfferItemCriteria criteria = getOfferItemCriteria(inlineItem);
			xref.setOfferItemCriteria(criteria);
			xrefs.add(xref);
		}
		return xrefs;
	}
	
	/**
	 * Reads back the QUANTITY and MATCH_RULE fields that addCriteriaAttribute writes. QUANTITY
	 * must be present and numeric, or Integer.valueOf throws NumberFormatException. An absent
	 * MATCH_RULE only leaves the match rule null.
	 */
	private OfferItemCriteria getOfferItemCriteria(String inlineItem) {
		Map<String, String> fieldMap = InlineRuleUtil.getRuleValueMap(inlineItem);
		OfferItemCriteria criteria = new OfferItemCriteriaImpl();
		criteria.setQuantity(Integer.valueOf(fieldMap.get("QUANTITY")));
		criteria.setMatchRule(fieldMap.get("MATCH_RULE"));
		
		return criteria;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setTargetItemCriteria(java.util.Set)
	 */
	@Override
	public void setTargetItemCriteria(Set<OfferTargetCriteriaXref> offerTargetCriteriaXrefs) {
		// Target and qualifying criteria share one map but only ever remove and write keys of
		// their own prefix.
		removeAttributes(TARGET_ITEM_FLAG);
		int i = 0;
		for (OfferTargetCriteriaXref xref : CollectionUtils.emptyIfNull(offerTargetCriteriaXrefs)) {
			addCriteriaAttribute(i, xref.getOfferItemCriteria(), TARGET_ITEM_FLAG);
			i++;
		}
	}
	
	// Stores the criteria inline as "MATCH_RULE:::<rule>|||QUANTITY:::<qty>" under the key <flag><index>
	private void addCriteriaAttribute(int i, OfferItemCriteria offerItemCriteria, String flag) {
		String matchRule = offerItemCriteria.getMatchRule();
		// The quantity goes through NumberUtil.getInteger before being written as text.
		Integer quantity = NumberUtil.getInteger(offerItemCriteria.getQuantity());
		
		String inline = StringUtil.merge("MATCH_RULE", FIELD_SPLIT, matchRule,
				LINE_SPLIT, "QUANTITY", FIELD_SPLIT, quantity.toString());
		// With flag TARGET| and i = 1 the key is TARGET|1. It is used both as the map key and as
		// the attribute's name, which keeps the MapKey mapping consistent.
		String key = flag + i;
		OfferInfoAttribute attribute = new OfferInfoAttributeImpl();
		// Because the relation is mapped by the attribute, this back-reference is what links the
		// row to this offer info when it is saved.
		attribute.setOfferInfo(this);
		attribute.setName(key);
		attribute.setValue(inline);
		
		// put replaces any attribute already held under the same key.
		getOfferInfoAttributes().put(key, attribute);
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#isTotalitarianOffer()
	 */
	@Override
	public Boolean isTotalitarianOffer() {
		// Null reads as false; the result is boxed but never null.
		return BooleanUtils.toBoolean(totalitarianOffer);
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getOfferMatchRules()
	 */
	@Override
	public Map<String, OfferOfferRuleXref> getOfferMatchRules() {
		// Unlike the criteria getters, this returns null in two cases: when the map is empty, and
		// when no OFFER_RULE entries exist.
		if (MapUtils.isEmpty(offerInfoAttributes)) {
			return null;
		}
		List<String> inlineItems = getAttributes(OFFER_RULE_FLAG);
		if (CollectionUtils.isNotEmpty(inlineItems)) {
			Map<String, OfferOfferRuleXref> xrefs = new HashMap<>();
			for (String inlineItem : inlineItems) {
				Map<String, String> fieldMap = InlineRuleUtil.getRuleValueMap(inlineItem);
				// Values lacking either field are skipped silently. The result's key comes from
				// the KEY field inside the value, not from the attribute name. If two values carry
				// the same KEY, the one iterated later replaces the earlier.
				if (fieldMap.containsKey("MATCH_RULE") && fieldMap.containsKey("KEY")) {
					String key = fieldMap.get("KEY");
					OfferOfferRuleXref xref = new OfferOfferRuleXrefImpl();
					xref.setOffer(getOffer());
					xref.setKey(key);
					OfferRule offerRule = new OfferRuleImpl();
					offerRule.setMatchRule(fieldMap.get("MATCH_RULE"));
					xref.setOfferRule(offerRule);
					
					xrefs.put(key, xref);
				}
			}
			
			return xrefs;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setOfferMatchRules(java.util.Map)
	 */
	@Override
	public void setOfferMatchRules(Map<String, OfferOfferRuleXref> offerOfferRuleXrefs) {
		// The same clear-then-rewrite as the criteria setters, so a null or empty map just removes
		// every stored rule.
		removeAttributes(OFFER_RULE_FLAG);
		if (MapUtils.isNotEmpty(offerOfferRuleXrefs)) {
			int i = 0;
			for (Map.Entry<String, OfferOfferRuleXref> entry : offerOfferRuleXrefs.entrySet()) {
				String key = entry.getKey();
				OfferOfferRuleXref xref = entry.getValue();
				// Each xref must hold a non-null rule, or getMatchRule throws
				// NullPointerException.
				OfferRule offerRule = xref.getOfferRule();
				String matchRule = offerRule.getMatchRule();
				
				OfferInfoAttribute attribute = new OfferInfoAttributeImpl();
				attribute.setOfferInfo(this);
				// The post-increment names the first attribute OFFER_RULE|0, then OFFER_RULE|1, in
				// entrySet order. Since the name is positional, the caller's map key is kept
				// inside the value through getInlineRuleValue, where getOfferMatchRules reads it
				// back as KEY.
				attribute.setName(OFFER_RULE_FLAG + i++);
				attribute.setValue(InlineRuleUtil.getInlineRuleValue(matchRule, key));
				getOfferInfoAttributes().put(attribute.getName(), attribute);
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getQualifyingItemSubTotal()
	 */
	@Override
	public Money getQualifyingItemSubTotal() {
		// A stored amount is wrapped with null passed as the currency argument. A null amount
		// stays null.
		return qualifyingItemSubTotal == null ? null : BroadleafCurrencyUtils.getMoney(qualifyingItemSubTotal, null);
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setQualifyingItemSubTotal(org.dalnovan.common.money.Money)
	 */
	@Override
	public void setQualifyingItemSubTotal(Money qualifyingItemSubtotal) {
		if (qualifyingItemSubtotal != null) {
			// Only the amount is kept; the argument's currency is dropped.
			this.qualifyingItemSubTotal = qualifyingItemSubtotal.getAmount();
		} else {
			this.qualifyingItemSubTotal = null;
		}
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#isRequiresRelatedTargetAndQualifiers()
	 */
	@Override
	public Boolean isRequiresRelatedTargetAndQualifiers() {
		// Null reads as false.
		return BooleanUtils.toBoolean(requiresRelatedTargetAndQualifiers);
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#isAbleRestore()
	 */
	@Override
	public Boolean isAbleRestore() {
		// Null reads as false.
		return BooleanUtils.toBooleanDefaultIfNull(ableRestore, false);
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#isExcludeReward()
	 */
	@Override
	public Boolean isExcludeReward() {
		// Unlike the other flags, a null here reads as true.
		return BooleanUtils.toBooleanDefaultIfNull(excludeReward, true);
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getMaxUsesPerCustomer()
	 */
	@Override
	public Long getMaxUsesPerCustomer() {
		// A null limit reads as 0, which the limited and unlimited checks treat as unlimited.
		return maxUsesPerCustomer == null ? 0L : maxUsesPerCustomer.longValue();
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getMaxUsesPerOrder()
	 */
	@Override
	public int getMaxUsesPerOrder() {
		return maxUsesPerOrder == null ? 0 : maxUsesPerOrder.intValue();
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getPriority()
	 */
	@Override
	public int getPriority() {
		// A missing priority reads as Integer.MAX_VALUE - 1, that is 2147483646, which places it
		// after nearly every explicit value in an ascending order.
		return priority == null ? Integer.MAX_VALUE - 1 : priority.intValue();
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getId()
	 */
	@Override
	public Long getId() {
		return id;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getName()
	 */
	@Override
	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getOffer()
	 */
	@Override
	public Offer getOffer() {
		return offer;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getMarketingMessage()
	 */
	@Override
	public String getMarketingMessage() {
		return marketingMessage;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getDescription()
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getValue()
	 */
	@Override
	public BigDecimal getValue() {
		return value;
	}

	public String getTargetSystem() {
		return targetSystem;
	}

	/**
	 * These plain getters return the raw boxed field and may return null, unlike their is-
	 * counterparts.
	 */
	public Boolean getApplyDiscountToSalePrice() {
		return applyDiscountToSalePrice;
	}

	public Boolean getCombinableWithOtherOffers() {
		return combinableWithOtherOffers;
	}

	public String getDeliveryType() {
		return deliveryType;
	}

	public Boolean getAutomaticallyAdded() {
		return automaticallyAdded;
	}

	

	/**
	 * Returns the raw column text; the criteria methods never read or update it.
	 */
	public String getOfferQualifyingCriteriaXrefsString() {
		return offerQualifyingCriteriaXrefsString;
	}

	public String getOfferTargetCriteriaXrefsString() {
		return offerTargetCriteriaXrefsString;
	}

	public Boolean getTotalitarianOffer() {
		return totalitarianOffer;
	}

	public Boolean getRequiresRelatedTargetAndQualifiers() {
		return requiresRelatedTargetAndQualifiers;
	}

	public String getOfferOfferRuleXrefsString() {
		return offerOfferRuleXrefsString;
	}

	public Boolean getAbleRestore() {
		return ableRestore;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getImageUrl()
	 */
	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	public Boolean getExcludeReward() {
		return excludeReward;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#getOfferInfoAttributes()
	 */
	@Override
	public Map<String, OfferInfoAttribute> getOfferInfoAttributes() {
		// Returns the live map, so changes a caller makes go straight into the persisted
		// collection.
		return offerInfoAttributes;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setId(java.lang.Long)
	 */
	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setName(java.lang.String)
	 */
	@Override
	public void setName(final String name) {
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setOffer(org.dalnovan.core.offer.domain.Offer)
	 */
	@Override
	public void setOffer(final Offer offer) {
		this.offer = offer;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setMarketingMessage(java.lang.String)
	 */
	@Override
	public void setMarketingMessage(final String marketingMessage) {
		this.marketingMessage = marketingMessage;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setDescription(java.lang.String)
	 */
	@Override
	public void setDescription(final String description) {
		this.description = description;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setValue(java.math.BigDecimal)
	 */
	@Override
	public void setValue(final BigDecimal value) {
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setPriority(java.lang.Integer)
	 */
	@Override
	public void setPriority(final Integer priority) {
		this.priority = priority;
	}

	public void setTargetSystem(final String targetSystem) {
		this.targetSystem = targetSystem;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setApplyDiscountToSalePrice(java.lang.Boolean)
	 */
	@Override
	public void setApplyDiscountToSalePrice(final Boolean applyDiscountToSalePrice) {
		this.applyDiscountToSalePrice = applyDiscountToSalePrice;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setCombinableWithOtherOffers(java.lang.Boolean)
	 */
	@Override
	public void setCombinableWithOtherOffers(final Boolean combinableWithOtherOffers) {
		this.combinableWithOtherOffers = combinableWithOtherOffers;
	}

	public void setDeliveryType(final String deliveryType) {
		this.deliveryType = deliveryType;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setAutomaticallyAdded(java.lang.Boolean)
	 */
	@Override
	public void setAutomaticallyAdded(final Boolean automaticallyAdded) {
		this.automaticallyAdded = automaticallyAdded;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setMaxUsesPerCustomer(java.lang.Long)
	 */
	@Override
	public void setMaxUsesPerCustomer(final Long maxUsesPerCustomer) {
		this.maxUsesPerCustomer = maxUsesPerCustomer;
	}

	public void setOfferQualifyingCriteriaXrefsString(final String offerQualifyingCriteriaXrefsString) {
		this.offerQualifyingCriteriaXrefsString = offerQualifyingCriteriaXrefsString;
	}

	public void setOfferTargetCriteriaXrefsString(final String offerTargetCriteriaXrefsString) {
		this.offerTargetCriteriaXrefsString = offerTargetCriteriaXrefsString;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setTotalitarianOffer(java.lang.Boolean)
	 */
	@Override
	public void setTotalitarianOffer(final Boolean totalitarianOffer) {
		this.totalitarianOffer = totalitarianOffer;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setRequiresRelatedTargetAndQualifiers(java.lang.Boolean)
	 */
	@Override
	public void setRequiresRelatedTargetAndQualifiers(final Boolean requiresRelatedTargetAndQualifiers) {
		this.requiresRelatedTargetAndQualifiers = requiresRelatedTargetAndQualifiers;
	}

	public void setOfferOfferRuleXrefsString(final String offerOfferRuleXrefsString) {
		this.offerOfferRuleXrefsString = offerOfferRuleXrefsString;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setAbleRestore(java.lang.Boolean)
	 */
	@Override
	public void setAbleRestore(final Boolean ableRestore) {
		this.ableRestore = ableRestore;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setImageUrl(java.lang.String)
	 */
	@Override
	public void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setExcludeReward(java.lang.Boolean)
	 */
	@Override
	public void setExcludeReward(final Boolean excludeReward) {
		this.excludeReward = excludeReward;
	}

	/* (non-Javadoc)
	 * @see org.dalnovan.core.offer.domain.OfferInfo#setOfferInfoAttributes(java.util.Map)
	 */
	@Override
	public void setOfferInfoAttributes(final Map<String, OfferInfoAttribute> offerInfoAttributes) {
		// The replacement map must still key each attribute by its name, because the criteria and
		// rule methods look entries up by key prefix.
		this.offerInfoAttributes = offerInfoAttributes;
	}

}
