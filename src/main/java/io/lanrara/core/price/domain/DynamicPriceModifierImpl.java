/*
 * Maps one modifier of a dynamic price to T_DYN_PRICE_MODIFIER: a type and value, two flags, a
 * priority and product rule cross-references. Each modifier belongs to exactly one
 * DynamicPriceImpl through dynamicPrice, which holds the PRICE_ID foreign key that the parent's
 * modifier list is mapped by. The modifier type is stored as its string code and turned back into
 * a ModifierType on read. Like the parent, it uses the blDynamicPriceElements cache region and
 * evicts the contextual region on an admin merge.
 */
package io.lanrara.core.price.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.presentation.AdminPresentationGroup;
import io.lanrara.common.presentation.EvictCacheRegion;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.type.ModifierType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationMapField;
import org.dalnovan.common.presentation.AdminPresentationMapFields;
import org.dalnovan.common.presentation.PopulateToOneFieldsEnum;
import org.dalnovan.common.presentation.RequiredOverride;
import org.dalnovan.common.presentation.ValidationConfiguration;
import org.dalnovan.common.presentation.client.SupportedFieldType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * A modifier of a dynamic price, adjusting prices by its modifier type and value,
 * restricted by product rules.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_DYN_PRICE_MODIFIER")
@Description(name = "DynamicPriceModifier")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blDynamicPriceElements")
@AdminPresentationClass(
        friendlyName = "OfferInfoImpl",
        populateToOneFields = PopulateToOneFieldsEnum.TRUE,
        excludeFromPolymorphism = true,
        evictCacheRegionOnMerge = @EvictCacheRegion(value = "rcmDynamicPriceContextElements", contextual = true)
)
public class DynamicPriceModifierImpl implements DynamicPriceModifier {

    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "DynamicPriceModifier", columnName = "MODIFIER_ID")
    protected Long id;

    @Column(name = "NAME")
    @AdminPresentation(friendlyName = "DynamicPriceModifierImpl_Name", order = 100, prominent = true, gridOrder = 100, tooltip = "DynamicPriceModifierImpl_Name_Tooltip", requiredOverride = RequiredOverride.REQUIRED)
    protected String name;

    /**
     * Stored as a nullable Boolean; the admin default is false, and getCombineOthers reads null as
     * false.
     */
    @Column(name = "COMBINE_OTHERS")
    @AdminPresentation(friendlyName = "DynamicPriceModifierImpl_CombineOthers", order = 200, helpText = "DynamicPriceModifierImpl_CombineOthers_Tooltip", defaultValue = "false")
    protected Boolean combineOthers;

    /**
     * Unlike combineOthers, getUseSalePrice returns this flag unchanged, so callers may receive
     * null for a row saved without a value.
     */
    @Column(name = "USE_SALE_PRICE")
    @AdminPresentation(friendlyName = "DynamicPriceModifierImpl_UseSalePrice", order = 300, helpText = "DynamicPriceModifierImpl_UseSalePrice_Tooltip", defaultValue = "false")
    protected Boolean useSalePrice;

    /**
     * This side owns the link: PRICE_ID is written from this field, so a modifier added to the
     * parent's list must also have setDynamicPrice called. optional = false makes a null parent
     * invalid, and only REFRESH cascades to the parent.
     */
    @ManyToOne(targetEntity = DynamicPriceImpl.class, optional = false, cascade = {CascadeType.REFRESH})
    @JoinColumn(name = "PRICE_ID")
    @AdminPresentation(excluded = true)
    @Getter
    protected DynamicPrice dynamicPrice;

    @Column(name = "MODIFIER_TYPE")
    @AdminPresentation(friendlyName = "DynamicPriceModifierImpl_ModifierType", order = 300, prominent = true, gridOrder = 400,
            broadleafEnumeration = "io.lanrara.common.util.type.ModifierType", tooltip = "DynamicPriceModifierImpl_ModifierType_Tooltip",
            defaultValue = "PERCENTAGE_SUBTRACTION", fieldType = SupportedFieldType.BROADLEAF_ENUMERATION,
            requiredOverride = RequiredOverride.REQUIRED)
    protected String modifierType;

    /**
     * Resolves the stored code through EnumTypeUtil, passing ModifierType.PERCENTAGE as the
     * fallback argument for the lookup.
     */
    @Override
    public ModifierType getModifierType() {
        return EnumTypeUtil.getEnumType(ModifierType.class, modifierType, ModifierType.PERCENTAGE);
    }

    @Override
    public void setModifierType(ModifierType modifierType) {
        // A null type is stored as a null column rather than a default code. Reading it back then
        // relies on the fallback argument in getModifierType.
        this.modifierType = modifierType == null ? null : modifierType.getType();
    }

    @Column(name = "MODIFIER_VALUE")
    @AdminPresentation(friendlyName = "DynamicPriceModifierImpl_ModifierValue", order = 400, prominent = true, gridOrder = 500, tooltip = "DynamicPriceModifierImpl_ModifierValue_Tooltip",
            requiredOverride = RequiredOverride.REQUIRED,
            validationConfigurations = {
                    @ValidationConfiguration(validationImplementation = "rcmIsPositiveNumberValidator")
            })
    @Getter
    protected BigDecimal modifierValue;

    /**
     * Keyed by each cross-reference's key property; the admin exposes only the PRODUCT entry,
     * edited as a simple rule. The child's dynamicPriceModifier field owns the relationship, so
     * entries must point back to this modifier.
     */
    @OneToMany(mappedBy = "dynamicPriceModifier", targetEntity = DynamicPriceModifierRuleXrefImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @MapKey(name = "key")
    @Getter
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blDynamicPriceElements")
    @AdminPresentationMapFields(
            toOneTargetProperty = "dynamicPriceModifierRule",
            toOneParentProperty = "dynamicPriceModifier",
            mapDisplayFields = {
                    @AdminPresentationMapField(
                            fieldName = "PRODUCT",
                            fieldPresentation = @AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 4000, group = @AdminPresentationGroup(name = "Group_Restriction", order = 900), ruleIdentifier = "PRODUCT_FIELDS", friendlyName = "DynamicPriceModifierImpl_Product_Rule")
                    )
            }
    )
    protected Map<String, DynamicPriceModifierRuleXref> dynamicPriceModifierRuleXrefs = new HashMap<>();

    @Override
    public Boolean getCombineOthers() {
        // BooleanUtils.toBoolean maps null and false to false and true to true, so this getter
        // never returns null. For example, a row with a null COMBINE_OTHERS reads as false.
        return BooleanUtils.toBoolean(combineOthers);
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Boolean getUseSalePrice() {
        return useSalePrice;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public void setCombineOthers(final Boolean combineOthers) {
        this.combineOthers = combineOthers;
    }

    @Override
    public void setUseSalePrice(final Boolean useSalePrice) {
        this.useSalePrice = useSalePrice;
    }

    @Override
    public void setDynamicPrice(final DynamicPrice dynamicPrice) {
        this.dynamicPrice = dynamicPrice;
    }

    @Override
    public void setModifierValue(final BigDecimal modifierValue) {
        this.modifierValue = modifierValue;
    }

    /**
     * The map is kept and refilled, as orphan removal rejects a replaced map of a persisted
     * modifier on flush.
     */
    @Override
    public void setDynamicPriceModifierRuleXrefs(final Map<String, DynamicPriceModifierRuleXref> dynamicPriceModifierRuleXrefs) {
        // Passing the getter's own map skips the copy, because clear would otherwise empty that
        // map before putAll ran. Any other map is copied entry by entry, and null clears the map
        // before putAll throws NullPointerException.
        if (this.dynamicPriceModifierRuleXrefs != dynamicPriceModifierRuleXrefs) {
            this.dynamicPriceModifierRuleXrefs.clear();
            this.dynamicPriceModifierRuleXrefs.putAll(dynamicPriceModifierRuleXrefs);
        }
    }

    /**
     * The parent's modifier list is ordered by this property, both in SQL and in its admin
     * collection. It has no admin presentation of its own here.
     */
    @Column(name = "PRIORITY")
    @Getter
    @Setter
    protected Integer priority;
}
