/*
 * Maps a dynamic price to T_DYN_PRICE with JPA and describes how admin screens show it. The price
 * owns two child collections: keyed rule cross-references and an ordered list of modifiers. Both
 * collections are mapped by the child's dynamicPrice field, cascade every operation and remove
 * orphans, so children are saved and deleted through this entity. The setters for those
 * collections copy entries into the existing instances instead of replacing them. The entity and
 * both collections share one read-write second-level cache region, and an admin merge evicts a
 * separate contextual region.
 */
package io.lanrara.core.price.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.Text;
import io.lanrara.common.jpa.domain.comparator.PriorityComparator;
import io.lanrara.common.presentation.AdminPresentationGroup;
import io.lanrara.common.presentation.EvictCacheRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import org.dalnovan.common.admin.domain.AdminMainEntity;
import org.dalnovan.common.i18n.service.DynamicTranslationProvider;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationCollection;
import org.dalnovan.common.presentation.AdminPresentationMapField;
import org.dalnovan.common.presentation.AdminPresentationMapFields;
import org.dalnovan.common.presentation.PopulateToOneFieldsEnum;
import org.dalnovan.common.presentation.RequiredOverride;
import org.dalnovan.common.presentation.client.SupportedFieldType;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.SortComparator;

/**
 * A dynamic price: a set of price modifiers, restricted by rule criteria.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_DYN_PRICE")
@Description(name = "DynamicPrice")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blDynamicPriceElements")
@AdminPresentationClass(
        friendlyName = "DynamicPriceImpl",
        populateToOneFields = PopulateToOneFieldsEnum.TRUE,
        additionalCustomCriteria = "ADMIN_CRITERIA_DYNAMIC_PRICE",
        evictCacheRegionOnMerge = @EvictCacheRegion(value = "rcmDynamicPriceContextElements", contextual = true)
)
@AdminPresentationMergeOverrides({
        // The admin form starts a new price with active set to false, while an instance built with
        // new starts with active true from the field initializer. Priority has no JPA constraint
        // here, so it is made required and visible in the admin instead.
        @AdminPresentationMergeOverride(name = "active", mergeEntries =
        @AdminPresentationMergeEntry(propertyType = "defaultValue", overrideValue = "false")),
        @AdminPresentationMergeOverride(name = "priority", mergeEntries = {
                @AdminPresentationMergeEntry(propertyType = "readOnly", booleanOverrideValue = false),
                @AdminPresentationMergeEntry(propertyType = "prominent", overrideValue = "true"),
                @AdminPresentationMergeEntry(propertyType = "gridOrder", intOverrideValue = 3000),
                @AdminPresentationMergeEntry(propertyType = "requiredOverride", overrideValue = "REQUIRED"),
                @AdminPresentationMergeEntry(propertyType = "friendlyName", overrideValue = "DynamicPriceImpl_Priority"),
                @AdminPresentationMergeEntry(propertyType = "tooltip", overrideValue = "DynamicPriceImpl_Priority_Tooltip"),
                @AdminPresentationMergeEntry(propertyType = "visibility", overrideValue = "VISIBLE_ALL")
        })
})
public class DynamicPriceImpl implements DynamicPrice, AdminMainEntity {

    // The key comes from the project's IdGenerator under the name DynamicPrice and is stored in
    // PRICE_ID. setId lets callers assign it directly.
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "DynamicPrice", columnName = "PRICE_ID")
    protected Long id;

    // Admin screens label the entity with whatever getName returns, so they show the value from
    // the translation lookup rather than the raw column.
    @Override
    public String getMainEntityName() {
        return getName();
    }

    @Override
    public Long getId() {
        return id;
    }

    @Column(name = "NAME")
    @AdminPresentation(friendlyName = "DynamicPriceImpl_Name", translatable = true, prominent = true, order = 100, gridOrder = 100, requiredOverride = RequiredOverride.REQUIRED, tooltip = "DynamicPriceImpl_Name_Tooltip")
    protected String name;

    // Passes this entity, the property name and the stored column value to
    // DynamicTranslationProvider, so the result can differ from what setName stored. The raw value
    // is only reachable through the field.
    @Override
    public String getName() {
        return DynamicTranslationProvider.getValue(this, "name", name);
    }

    @Text
    @Column(name = "DESCRIPTION")
    @Getter
    @AdminPresentation(friendlyName = "DynamicPriceImpl_Description", order = 200, tooltip = "DynamicPriceImpl_Description_Tooltip", largeEntry = true)
    protected String description;

    // Rule cross-references are keyed by each child's key property. The admin shows five entries,
    // CUSTOMER, LOCALE, REQUEST, SITE and TIME, each as a simple rule editor in the restriction
    // group. The child's dynamicPrice field owns the foreign key, so putting an entry here without
    // setting that field on the child does not link it in the database.
    @OneToMany(mappedBy = "dynamicPrice", targetEntity = DynamicPriceRuleXrefImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @MapKey(name = "key")
    @Getter
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blDynamicPriceElements")
    @AdminPresentationMapFields(
            toOneTargetProperty = "dynamicPriceRule",
            toOneParentProperty = "dynamicPrice",
            mapDisplayFields = {
                    @AdminPresentationMapField(
                            fieldName = "CUSTOMER",
                            fieldPresentation = @AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 3000, group = @AdminPresentationGroup(name = "Group_Restriction", order = 900), ruleIdentifier = "CUSTOMER_FIELDS", friendlyName = "DynamicPriceImpl_Customer_Rule")
                    ),
                    @AdminPresentationMapField(
                            fieldName = "LOCALE",
                            fieldPresentation = @AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 5000, group = @AdminPresentationGroup(name = "Group_Restriction", order = 900), ruleIdentifier = "LOCALE_FIELDS", friendlyName = "DynamicPriceImpl_Locale_Rule")
                    ),
                    @AdminPresentationMapField(
                            fieldName = "REQUEST",
                            fieldPresentation = @AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 6000, group = @AdminPresentationGroup(name = "Group_Restriction", order = 900), ruleIdentifier = "REQUEST_FIELDS", friendlyName = "DynamicPriceImpl_Request_Rule")
                    ),
                    @AdminPresentationMapField(
                            fieldName = "SITE",
                            fieldPresentation = @AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 7000, group = @AdminPresentationGroup(name = "Group_Restriction", order = 900), ruleIdentifier = "SITE_FIELDS", friendlyName = "DynamicPriceImpl_Site_Rule")
                    ),
                    @AdminPresentationMapField(
                            fieldName = "TIME",
                            fieldPresentation = @AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 8000, group = @AdminPresentationGroup(name = "Group_Restriction", order = 900), ruleIdentifier = "TIME_FIELDS", friendlyName = "DynamicPriceImpl_Time_Rule")
                    )
            }
    )
    protected Map<String, DynamicPriceRuleXref> dynamicPriceRuleXrefs = new HashMap<>();

    // Modifiers are loaded eagerly with the price and ordered by their priority column in SQL.
    // Hibernate may initialize this list for up to 50 prices in one query. The admin collection
    // sorts on the same priority property.
    @OneToMany(mappedBy = "dynamicPrice", targetEntity = DynamicPriceModifierImpl.class, cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @Getter
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blDynamicPriceElements")
    @OrderBy("priority")
    @BatchSize(size = 50)
    @SortComparator(PriorityComparator.class)
    @AdminPresentationCollection(friendlyName = "DynamicPriceImpl_DynamicPriceModifiers", order = 1000, group = @AdminPresentationGroup(name = "Group_Adjustment", order = 1300), sortProperty = "priority")
    protected List<DynamicPriceModifier> dynamicPriceModifiers = new ArrayList<>();

    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public void setDescription(final String description) {
        this.description = description;
    }

    // The map is kept and refilled: because of orphan removal, the persistence provider expects
    // the managed collection to be mutated rather than swapped, and fails at flush otherwise.
    @Override
    public void setDynamicPriceRuleXrefs(Map<String, DynamicPriceRuleXref> dynamicPriceRuleXrefs) {
        // The identity check matters when a caller passes back the map from the getter: without
        // it, clear would empty that same map and putAll would copy nothing back. Entries are
        // copied, so later changes to the caller's map do not reach this entity. A null argument
        // clears the map and then makes putAll throw NullPointerException.
        if (this.dynamicPriceRuleXrefs != dynamicPriceRuleXrefs) {
            this.dynamicPriceRuleXrefs.clear();
            this.dynamicPriceRuleXrefs.putAll(dynamicPriceRuleXrefs);
        }
    }

    // The same rule applies as for the rule map: the managed list is kept and refilled.
    @Override
    public void setDynamicPriceModifiers(List<DynamicPriceModifier> dynamicPriceModifiers) {
        // Passing the getter's own list does nothing, and any other list is copied in order after
        // clearing. A null argument throws NullPointerException from addAll once the list is
        // already empty.
        if (this.dynamicPriceModifiers != dynamicPriceModifiers) {
            this.dynamicPriceModifiers.clear();
            this.dynamicPriceModifiers.addAll(dynamicPriceModifiers);
        }
    }

    // This is a nullable Integer, and this mapping puts no not-null constraint on the column. Only
    // the admin override makes it required.
    @Column(name = "PRIORITY")
    @Getter
    @Setter
    protected Integer priority;

    // Both flags are primitive, so they are never null in memory, and archived starts as false.
    @Column(name = "ACTIVE")
    @Getter
    @Setter
    protected boolean active = true;

    @Column(name = "ARCHIVED")
    @Getter
    @Setter
    protected boolean archived;
}
