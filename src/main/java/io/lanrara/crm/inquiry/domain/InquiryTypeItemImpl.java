/*
 * JPA entity for inquiry types, stored in T_INQUIRY_TYPE and linked into a tree through a
 * self-referencing parent and the inverse list of children. The inquiry type and order type are
 * persisted as type strings and converted to and from their enums in the accessors through
 * EnumTypeUtil. The registered-customer flag is a nullable Boolean with two getters: one maps null
 * to false and one returns the raw value. The admin presentation annotations lay out the admin
 * form, showing the order type only when the inquiry type derives its visibility, and making
 * priority editable and required.
 */
package io.lanrara.crm.inquiry.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.comparator.PriorityComparator;
import io.lanrara.common.presentation.AdminPresentationGroup;
import io.lanrara.common.presentation.DerivedVisibleValue;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.order.service.type.OrderType;
import io.lanrara.crm.inquiry.service.type.InquiryType;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationCollection;
import org.dalnovan.common.presentation.RequiredOverride;
import org.dalnovan.common.presentation.client.SupportedFieldType;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.dalnovan.common.presentation.override.PropertyType;
import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.SortComparator;

/**
 * With the JOINED strategy, each subclass keeps its own table joined to this one by the id.
 * Instances are cached read-write in the named region.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_INQUIRY_TYPE")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blCacheInquiries")
@AdminPresentationMergeOverrides({
        // Priority has no @AdminPresentation on its field, so this override makes it editable,
        // prominent, required and visible, at grid order 3000, after the inquiry type (500) and
        // the display name (1000).
        @AdminPresentationMergeOverride(name = "priority", mergeEntries =
                {
                        @AdminPresentationMergeEntry(propertyType = PropertyType.AdminPresentation.READONLY, booleanOverrideValue = false),
                        @AdminPresentationMergeEntry(propertyType = PropertyType.AdminPresentation.PROMINENT, overrideValue = "true"),
                        @AdminPresentationMergeEntry(propertyType = PropertyType.AdminPresentation.GRIDORDER, intOverrideValue = 3000),
                        @AdminPresentationMergeEntry(propertyType = PropertyType.AdminPresentation.REQUIREDOVERRIDE, overrideValue = "REQUIRED"),
                        @AdminPresentationMergeEntry(propertyType = PropertyType.AdminPresentation.VISIBILITY, overrideValue = "VISIBLE_ALL")
                })
})
@AdminPresentationClass(friendlyName = "InquiryTypeImpl",
        additionalCustomCriteria = "ADMIN_CRITERIA_InquiryType")
public class InquiryTypeItemImpl implements InquiryTypeItem {

    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "InquiryType", columnName = "INQ_TYPE_ID")
    protected Long id;

    @Column(name = "DISPLAY_NAME")
    @AdminPresentation(friendlyName = "InquiryTypeImpl_DisplayName",
            order = 100, prominent = true, gridOrder = 1000, requiredOverride = RequiredOverride.REQUIRED)
    protected String displayName;

    @Column(name = "DESCRIPTION")
    @AdminPresentation(friendlyName = "InquiryTypeImpl_Description",
            order = 200, largeEntry = true)
    protected String description;

    // This field is the owning side of the parent–child relation. It is hidden from the form, and
    // the child collection names it as its manyToField.
    @ManyToOne(targetEntity = InquiryTypeItemImpl.class)
    @JoinColumn(name = "PARENT_INQ_TYPE_ID")
    @AdminPresentation(excluded = true)
    protected InquiryTypeItem parentInquiryTypeItem;

    // The column may hold null. isRegisteredCustomerOnly turns null into false, while
    // getRegisteredCustomerOnly returns it unchanged.
    @Column(name = "IS_CUSTOMER_ONLY")
    @AdminPresentation(friendlyName = "InquiryTypeImpl_RegisteredCustomerOnly",
            order = 300, group = @AdminPresentationGroup(name = "Group_Advanced", order = 200))
    protected Boolean registeredCustomerOnly;

    // Stores the enum's type string. Its derivedVisible setting with the value ORDER is tied to
    // the orderType property, which is marked dependentVisible.
    @Column(name = "INQUIRY_TYPE")
    @AdminPresentation(friendlyName = "InquiryImpl_InquiryType", order = 310,
            group = @AdminPresentationGroup(name = "Group_Advanced", order = 200), prominent = true, gridOrder = 500,
            fieldType = SupportedFieldType.BROADLEAF_ENUMERATION,
            broadleafEnumeration = "io.lanrara.crm.inquiry.service.type.InquiryType",
            derivedVisible = @DerivedVisibleValue( value = "ORDER", derivedPropertyName = "orderType"))
    protected String inquiryType;

    @Column(name = "ORDER_TYPE")
    @AdminPresentation(friendlyName = "InquiryTypeImpl_OrderType",
            order = 500, group = @AdminPresentationGroup(name = "Group_Advanced", order = 200), broadleafEnumeration = "io.lanrara.core.order.service.type.OrderType",
            fieldType = SupportedFieldType.BROADLEAF_ENUMERATION, dependentVisible = true
    )
    protected String orderType;

    // Children are ordered by this column in the query (@OrderBy) and then sorted again with
    // PriorityComparator.
    @Column(name = "PRIORITY")
    @Getter
    @Setter
    protected Integer priority;

    // This is the inverse side, mapped by parentInquiryTypeItem, so changing only this list does
    // not change any parent column. BatchSize lets child lists for up to 50 parents load in one
    // query.
    @OneToMany(targetEntity = InquiryTypeItemImpl.class, mappedBy = "parentInquiryTypeItem")
    @OrderBy("priority")
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blStandardElements")
    @BatchSize(size = 50)
    @SortComparator(PriorityComparator.class)
    @AdminPresentationCollection(friendlyName = "InquiryTypeImpl_allChildInquiryTypes",
            manyToField = "parentInquiryTypeItem")
    protected List<InquiryTypeItem> childInquiryTypeItems;

    @Override
    public InquiryType getInquiryType() {
        // A null or unmatched stored string resolves through the COMMON fallback passed here,
        // unlike getOrderType.
        return EnumTypeUtil.getEnumType(InquiryType.class, inquiryType, InquiryType.COMMON);
    }

    @Override
    public void setInquiryType(InquiryType inquiryType) {
        this.inquiryType = EnumTypeUtil.getType(inquiryType);
    }

    @Override
    public Boolean isRegisteredCustomerOnly() {
        // BooleanUtils.toBoolean maps both null and false to false, so callers get no null here.
        return BooleanUtils.toBoolean(registeredCustomerOnly);
    }

    @Override
    public OrderType getOrderType() {
        // No fallback is passed here, unlike getInquiryType.
        return EnumTypeUtil.getEnumType(OrderType.class, orderType);
    }

    @Override
    public void setOrderType(OrderType orderType) {
        // A null enum clears the column. Otherwise the enum's type string is stored, mirroring
        // what getOrderType reads back.
        if (orderType == null) {
            this.orderType = null;
        } else {
            this.orderType = orderType.getType();
        }
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }


    @Override
    public String getDescription() {
        return description;
    }


    @Override
    public InquiryTypeItem getParentInquiryTypeItem() {
        return parentInquiryTypeItem;
    }


    // Not an interface override. It returns the stored value, which may be null.
    public Boolean getRegisteredCustomerOnly() {
        return registeredCustomerOnly;
    }


    @Override
    public List<InquiryTypeItem> getChildInquiryTypeItems() {
        // Returns the mapped list itself, so changes made to it act on the entity's collection.
        return childInquiryTypeItems;
    }


    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void setDescription(final String description) {
        this.description = description;
    }

    @Override
    public void setParentInquiryTypeItem(final InquiryTypeItem parentInquiryTypeItem) {
        this.parentInquiryTypeItem = parentInquiryTypeItem;
    }

    @Override
    public void setRegisteredCustomerOnly(final Boolean registeredCustomerOnly) {
        this.registeredCustomerOnly = registeredCustomerOnly;
    }

    @Override
    public void setChildInquiryTypeItems(final List<InquiryTypeItem> childInquiryTypeItems) {
        // Replaces only the list reference. Each child's parentInquiryTypeItem is left unchanged,
        // and because that field owns the relation, it is what gets persisted.
        this.childInquiryTypeItems = childInquiryTypeItems;
    }
}
