/*
 * Maps an offer that can be assigned to customers, together with how its fields appear in the
 * admin forms and grids. It is persisted as a JPA entity, links to one Offer and an optional
 * image, and keeps per-key rule cross references in a map. The stored duration-type string decides
 * which date or day-count fields the admin form shows. The is/get accessors read null flags as
 * fixed defaults, while the plain get accessors return the raw column values.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.presentation.AdminPresentationGroup;
import io.lanrara.common.presentation.DerivedVisibleValue;
import io.lanrara.common.presentation.client.ModifiableType;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.offer.service.type.AssignableOfferDurationType;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
import org.dalnovan.common.admin.domain.AdminMainEntity;
import org.dalnovan.common.extensibility.jpa.clone.ClonePolicy;
import org.dalnovan.common.media.domain.Media;
import org.dalnovan.common.media.domain.MediaImpl;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationMapField;
import org.dalnovan.common.presentation.AdminPresentationMapFields;
import org.dalnovan.common.presentation.AdminPresentationToOneLookup;
import org.dalnovan.common.presentation.PopulateToOneFieldsEnum;
import org.dalnovan.common.presentation.RequiredOverride;
import org.dalnovan.common.presentation.ValidationConfiguration;
import org.dalnovan.common.presentation.client.SupportedFieldType;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.domain.OfferImpl;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Uses JOINED inheritance, so a subclass keeps its own columns in a separate table keyed to
 * T_OFFER_ASSIGNABLE. The cache region is also the one named by the mapping entities and by the
 * rule-xref collection below.
 */
@Entity
@Table(name = "T_OFFER_ASSIGNABLE")
@Inheritance(strategy = InheritanceType.JOINED)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "blAssignableOffers")
@AdminPresentationClass(populateToOneFields = PopulateToOneFieldsEnum.TRUE, friendlyName = "AssignableOfferImpl", additionalCustomCriteria = { "ADMIN_CRITERIA_AssignableOffer" })
@AdminPresentationMergeOverrides({
		// Hides every image property, both the linked offer's and this entity's own, then brings
		// back only image.url at order 4000 as an optional field, so the form shows just the image
		// URL.
		@AdminPresentationMergeOverride(name = "offer.image.", mergeEntries = @AdminPresentationMergeEntry(propertyType = "excluded", booleanOverrideValue = true)),
		@AdminPresentationMergeOverride(name = "image.", mergeEntries = @AdminPresentationMergeEntry(propertyType = "excluded", booleanOverrideValue = true)),
		@AdminPresentationMergeOverride(name = "image.url", mergeEntries = { @AdminPresentationMergeEntry(propertyType = "excluded", booleanOverrideValue = false), @AdminPresentationMergeEntry(propertyType = "order", intOverrideValue = 4000), @AdminPresentationMergeEntry(propertyType = "friendlyName", overrideValue = "AssignableOfferImpl_Image"), @AdminPresentationMergeEntry(propertyType = "requiredOverride", overrideValue = "NOT_REQUIRED") }),
		@AdminPresentationMergeOverride(name = "active", mergeEntries = { @AdminPresentationMergeEntry(propertyType = "defaultValue", overrideValue = "false"), @AdminPresentationMergeEntry(propertyType = "prominent", overrideValue = "true"), @AdminPresentationMergeEntry(propertyType = "gridOrder", intOverrideValue = 2000) }),
		@AdminPresentationMergeOverride(name = "priority", mergeEntries = { @AdminPresentationMergeEntry(propertyType = "readOnly", booleanOverrideValue = false), @AdminPresentationMergeEntry(propertyType = "prominent", overrideValue = "true"), @AdminPresentationMergeEntry(propertyType = "gridOrder", intOverrideValue = 3000), @AdminPresentationMergeEntry(propertyType = "requiredOverride", overrideValue = "REQUIRED"), @AdminPresentationMergeEntry(propertyType = "friendlyName", overrideValue = "AssignableOfferImpl_Priority"), @AdminPresentationMergeEntry(propertyType = "visibility", overrideValue = "VISIBLE_ALL") }),
		@AdminPresentationMergeOverride(name = "availableAt", mergeEntries = @AdminPresentationMergeEntry(propertyType = "dependentVisible", overrideValue = "true")),
		@AdminPresentationMergeOverride(name = "availableUntil", mergeEntries = @AdminPresentationMergeEntry(propertyType = "dependentVisible", overrideValue = "true")) }) public class AssignableOfferImpl implements AssignableOffer, AdminMainEntity {

	// The generator segment "AssignableOffer" fills the ASSIGNABLE_OFFER_ID column.
	@Id
	@Description(name = "ID", comment = "시퀀스 ID")
	@IdGenerator(value = "AssignableOffer", columnName = "ASSIGNABLE_OFFER_ID")
	protected Long id;

	// Required in the admin form, and getMainEntityName also returns this value as the record's
	// display name.
	@Column(name = "NAME")
	@AdminPresentation(friendlyName = "AssignableOfferImpl_Name", tooltip = "AssignableOfferImpl_Name_Tooltip", order = 100, prominent = true, gridOrder = 100, requiredOverride = RequiredOverride.REQUIRED)
	protected String name;

	// Indexed. The admin marks it read-only and modify-only, so it is not entered by hand on the
	// create form.
	@Column(name = "CODE")
	@IndexField
	@AdminPresentation(friendlyName = "AssignableOfferImpl_Code", tooltip = "AssignableOfferImpl_Code_Tooltip", order = 200, prominent = true, gridOrder = 200, modifiableType = ModifiableType.MODIFY_ONLY, readOnly = true)
	protected String code;

	// Starts as true on new instances, and isActiveCustomerOnly also reads a stored null as true.
	@Column(name = "ACTIVE_CUSTOMER_ONLY")
	@AdminPresentation(friendlyName = "AssignableOfferImpl_ActiveCustomerOnly", tooltip = "AssignableOfferImpl_ActiveCustomerOnly_Tooltip", order = 300, prominent = true, gridOrder = 300, requiredOverride = RequiredOverride.REQUIRED)
	protected Boolean activeCustomerOnly = true;

	// A stored null is read as false by isForced, though getForced returns the null as it is.
	@Column(name = "IS_FORCED")
	@AdminPresentation(friendlyName = "AssignableOfferImpl_Forced", tooltip = "AssignableOfferImpl_Forced_Tooltip", order = 400, defaultValue = "false", requiredOverride = RequiredOverride.REQUIRED)
	protected Boolean forced;

	// The admin form runs this value through the named positive-number validator before saving.
	@Column(name = "MAX_DOWNLOAD_COUNT")
	@AdminPresentation(friendlyName = "AssignableOfferImpl_MaxDownloadCount", tooltip = "AssignableOfferImpl_MaxDownloadCount_Tooltip", order = 500, validationConfigurations = { @ValidationConfiguration(validationImplementation = "rcmIsPositiveNumberValidator") })
	protected Integer maxDownloadCount;

	// Required both by the mapping (optional = false) and in the form. The lookup dialog narrows
	// its choices with the named custom criteria.
	@ManyToOne(targetEntity = OfferImpl.class, optional = false)
	@JoinColumn(name = "OFFER_ID")
	@AdminPresentation(friendlyName = "AssignableOfferImpl_Offer", order = 1000, prominent = true, gridOrder = 1000, requiredOverride = RequiredOverride.REQUIRED, tooltip = "AssignableOfferImpl_Offer_Tooltip")
	@AdminPresentationToOneLookup(customCriteria = { "AssignableOfferLookupOffer" })
	protected Offer offer;

	// Persist and merge cascade to the Media, so a new image is saved together with the offer.
	// Deleting the offer does not cascade to it.
	@ManyToOne(targetEntity = MediaImpl.class, cascade = { CascadeType.MERGE, CascadeType.PERSIST })
	@JoinColumn(name = "MEDIA_ID")
	@ClonePolicy
	protected Media image;

	// When this is true, the form shows the PRODUCT and CATEGORY rule entries of
	// assignableOfferRuleXrefs, which are marked dependentVisible.
	@Column(name = "SHOW_BUTTON")
	@AdminPresentation(friendlyName = "AssignableOfferImpl_ShowDownloadButton", tooltip = "AssignableOfferImpl_ShowDownloadButton_Tooltip", order = 100, defaultValue = "true", requiredOverride = RequiredOverride.REQUIRED, group = @AdminPresentationGroup(name = "Group_Restriction", order = 900), prominent = true, gridOrder = 1100, derivedVisible = { @DerivedVisibleValue(value = "true", derivedPropertyName = { "assignableOfferRuleXrefs---PRODUCT", "assignableOfferRuleXrefs---CATEGORY" }) })
	protected Boolean showDownloadButton;

	// Keyed by each xref's key property and owned by the xref's assignableOffer field, so every
	// entry must point back to this offer. With orphanRemoval, removing an entry deletes its row.
	// The admin edits the PRODUCT and CATEGORY keys as simple rule builders.
	@OneToMany(mappedBy = "assignableOffer", targetEntity = AssignableOfferRuleXrefImpl.class, cascade = {
			CascadeType.ALL }, orphanRemoval = true, fetch = FetchType.EAGER)
	@MapKey(name = "key")
	@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blAssignableOffers")
	@AdminPresentationMapFields(toOneTargetProperty = "assignableOfferRule", toOneParentProperty = "assignableOffer",
			mapDisplayFields = {
					@AdminPresentationMapField(fieldName = "PRODUCT", fieldPresentation =
					@AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 200, group = @AdminPresentationGroup(name = "Group_Restriction", order = 900), dependentVisible = true, ruleIdentifier = "PRODUCT_FIELDS", friendlyName = "AssignableOfferImpl_Product_Rule")),
					@AdminPresentationMapField(fieldName = "CATEGORY", fieldPresentation =
							@AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 300, group = @AdminPresentationGroup(name = "Group_Restriction", order = 900), dependentVisible = true, ruleIdentifier = "CATEGORY_FIELDS", friendlyName = "AssignableOfferImpl_Category_Rule"))
			})
	protected Map<String, AssignableOfferRuleXref> assignableOfferRuleXrefs = new HashMap<>();

	// Stores the enum's type string. In the form, SPECIFIC shows availableAt and availableUntil,
	// and UPTO_DAYS shows uptoDay. Those fields are marked dependentVisible by the overrides above
	// and by their own annotation.
	@Column(name = "DURATION_TYPE")
	@AdminPresentation(friendlyName = "AssignableOfferImpl_DurationType", order = 300, group = @AdminPresentationGroup(name = "Group_Restriction", order = 900), tooltip = "AssignableOfferImpl_DurationType_Tooltip", broadleafEnumeration = "io.lanrara.core.offer.service.type.AssignableOfferDurationType", fieldType = SupportedFieldType.BROADLEAF_ENUMERATION, defaultValue = "SPECIFIC", derivedVisible =
	{ @DerivedVisibleValue(value = "SPECIFIC", derivedPropertyName = { "availableAt", "availableUntil" }),
			@DerivedVisibleValue(value = "UPTO_DAYS", derivedPropertyName = { "uptoDay" }) })
	protected String durationType;

	// Boxed, so it can be null here, but the class-level override makes it required and editable
	// in the admin.
	@Column(name = "PRIORITY")
	@Getter
	@Setter
	protected Integer priority;

	// Primitive, so it is never null. The admin form overrides its default to false, while an
	// instance built in Java starts as true.
	@Column(name = "ACTIVE")
	@Getter
	@Setter
	protected boolean active = true;

	@Column(name = "ARCHIVED")
	@Getter
	@Setter
	protected boolean archived;

	@Column(name = "AVAILABLE_AT")
	@Getter
	@Setter
	protected LocalDateTime availableAt;

	@Column(name = "AVAILABLE_UNTIL")
	@Getter
	@Setter
	protected LocalDateTime availableUntil;

	// Shown in the form only when durationType is UPTO_DAYS.
	@Column(name = "UPTO_DAY")
	@AdminPresentation(friendlyName = "AssignableOfferImpl_UptoDay", order = 500, group = @AdminPresentationGroup(name = "Group_Restriction", order = 900), tooltip = "AssignableOfferImpl_UptoDay_Tooltip", dependentVisible = true)
	protected Integer uptoDay;

	@Override
	public Boolean isActiveCustomerOnly() {
		// toBooleanDefaultIfNull turns a null column into true, so callers never get null here.
		// getActiveCustomerOnly returns the raw value instead.
		return BooleanUtils.toBooleanDefaultIfNull(this.activeCustomerOnly, true);
	}

	@Override
	public String getImageUrl() {
		// Returns null when no Media is linked, rather than failing on the dereference.
		return this.getImage() == null ? null : this.getImage().getUrl();
	}

	@Override
	public Boolean isForced() {
		// A null forced flag gives false.
		return BooleanUtils.toBooleanDefaultIfNull(this.forced, false);
	}

	@Override
	public Map<String, AssignableOfferRuleXref> getAssignableOfferRuleXrefs() {
		// When the field is null, the returned empty map is not attached to this entity. Entries
		// put into it are therefore not kept unless it is stored through
		// setAssignableOfferRuleXrefs.
		return assignableOfferRuleXrefs == null ? new HashMap<>() : assignableOfferRuleXrefs;
	}

	@Override
	public AssignableOfferDurationType getDurationType() {
		// Turns the stored string into the enum, passing SPECIFIC as the fallback value.
		return EnumTypeUtil.getEnumType(AssignableOfferDurationType.class, this.durationType, AssignableOfferDurationType.SPECIFIC);
	}

	@Override
	public void setDurationType(AssignableOfferDurationType durationType) {
		// Stores the enum's type string, which is the same text that derivedVisible compares
		// against SPECIFIC or UPTO_DAYS.
		this.durationType = EnumTypeUtil.getType(durationType);
	}

	// Supplies the admin display name from the name column.
	public String getMainEntityName() {
		return this.getName();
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
	public String getCode() {
		return code;
	}

	// Raw column value, which may be null, unlike isActiveCustomerOnly.
	public Boolean getActiveCustomerOnly() {
		return activeCustomerOnly;
	}

	public Boolean getForced() {
		return forced;
	}

	@Override
	public Integer getMaxDownloadCount() {
		return maxDownloadCount;
	}

	@Override
	public Offer getOffer() {
		return offer;
	}

	@Override
	public Media getImage() {
		return image;
	}

	@Override
	public Boolean getShowDownloadButton() {
		return showDownloadButton;
	}

	@Override
	public Integer getUptoDay() {
		return uptoDay;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	@Override
	public void setName(final String name) {
		this.name = name;
	}

	@Override
	public void setCode(final String code) {
		this.code = code;
	}

	@Override
	public void setActiveCustomerOnly(final Boolean activeCustomerOnly) {
		this.activeCustomerOnly = activeCustomerOnly;
	}

	@Override
	public void setForced(final Boolean forced) {
		this.forced = forced;
	}

	@Override
	public void setMaxDownloadCount(final Integer maxDownloadCount) {
		this.maxDownloadCount = maxDownloadCount;
	}

	@Override
	public void setOffer(final Offer offer) {
		this.offer = offer;
	}

	@Override
	public void setImage(final Media image) {
		this.image = image;
	}

	@Override
	public void setShowDownloadButton(final Boolean showDownloadButton) {
		this.showDownloadButton = showDownloadButton;
	}

	@Override
	public void setAssignableOfferRuleXrefs(final Map<String, AssignableOfferRuleXref> assignableOfferRuleXrefs) {
		// Keeps the given map reference. Passing null is allowed, and the getter then returns a
		// fresh empty map.
		this.assignableOfferRuleXrefs = assignableOfferRuleXrefs;
	}

	@Override
	public void setUptoDay(final Integer uptoDay) {
		this.uptoDay = uptoDay;
	}
}
