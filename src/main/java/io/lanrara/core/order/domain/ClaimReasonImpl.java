/*
 * Persists the reasons a customer can pick when filing a claim, one row per reason in
 * T_CLAIM_REASON. Claim type and responsibility are stored as string codes and turned into typed
 * values only inside their accessors, which is also where a null column gets its fallback. The
 * hidden flag, title, content and tags are plain columns, and the presentation annotations set the
 * order and rendering of these fields on the admin screens.
 */
package io.lanrara.core.order.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.order.service.type.ResponsibilityType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.PopulateToOneFieldsEnum;
import org.dalnovan.common.presentation.client.SupportedFieldType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * JOINED inheritance means a subclass keeps its extra columns in its own table, joined to this one
 * by id. The nonstrict read-write cache can serve a slightly stale row just after an update.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CLAIM_REASON")
@Description(name = "클레임 요청 사유",
        comment = "클레임을 요청할 때 고객이 선택하는 클레임 요청 사유를 관리한다. " +
                "취소 요청 시 사용하는 정보와 반품 요청 시 사용하는 정보가 다르다.")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region="blStandardElements")
@AdminPresentationClass(populateToOneFields = PopulateToOneFieldsEnum.TRUE, friendlyName = "ClaimReasonImpl")
public class ClaimReasonImpl implements ClaimReason {

    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "ClaimReason", columnName = "REASON_ID")
    protected Long id;

    /**
     * Holds the code written by setClaimType; passing null clears it, and reads still go through
     * the fallback in getClaimType.
     */
    @Column(name = "CLAIM_TYPE")
    @AdminPresentation(friendlyName = "ClaimImpl_ClaimType", order = 100, gridOrder = 100,
            prominent = true,
            broadleafEnumeration = "io.lanrara.core.order.service.type.ClaimType",
            fieldType = SupportedFieldType.BROADLEAF_ENUMERATION)
    @Description(name = "Claim 유형",
            comment = "이 ClaimReason 이 사용될 Claim 유형. 취소/반품. null 이면 공통")
    protected String claimType;
    /**
     * Holds the code from ResponsibilityType.getType(), or null until one is set;
     * getResponsibilityType maps that null to AMBIGUITY.
     */
    @Column(name = "RESPONSIBILITY")
    @IndexField
    @AdminPresentation(friendlyName = "ClaimImpl_ResponsibilityType", order = 200, prominent = true,
            gridOrder = 200,
            tooltip = "ClaimReasonImpl_ResponsibilityType_Tooltip",
            fieldType = SupportedFieldType.BROADLEAF_ENUMERATION,
            broadleafEnumeration = "io.lanrara.core.order.service.type.ResponsibilityType")
    @Description(name = "귀책 사유",
            comment = "ClaimReason 처음 요청할 때는 null 이었다가, 반품 검수가 끝난 후 최종 설정된다")
    protected String responsibilityType;
    /**
     * Starts false for a new instance, but setHidden accepts null, so reads that must not fail on
     * a null flag go through isHidden.
     */
    @Column(name = "IS_HIDDEN")
    @AdminPresentation(friendlyName = "ClaimImpl_Hidden", order = 300, prominent = true,
            gridOrder = 300,
            defaultValue = "false")
    protected Boolean hidden = false;
    @Column(name = "TITLE")
    @Getter
    @Setter
    protected String title;
    @Column(name = "CONTENT")
    @Getter
    @Setter
    protected String content;
    @Column(name = "TAGS")
    @Getter
    @Setter
    protected String tags;

    @Override
    public ResponsibilityType getResponsibilityType() {
        // A null column reads as AMBIGUITY rather than null, so calling
        // setResponsibilityType(null) and then this getter yields AMBIGUITY, not the null that was
        // set; any other code is looked up by its string.
        return responsibilityType == null ? ResponsibilityType.AMBIGUITY :
                ResponsibilityType.getInstance(ResponsibilityType.class, responsibilityType);
    }

    @Override
    public void setResponsibilityType(ResponsibilityType responsibilityType) {
        if (responsibilityType == null) {
            this.responsibilityType = null;
        } else {
            this.responsibilityType = responsibilityType.getType();
        }
    }

    @Override
    public ClaimType getClaimType() {
        // The stored code is resolved against ClaimType, with CANCEL passed as the fallback
        // argument.
        return EnumTypeUtil.getEnumType(ClaimType.class, claimType, ClaimType.CANCEL);
    }

    @Override
    public void setClaimType(ClaimType claimType) {
        if (claimType == null) {
            this.claimType = null;
        } else {
            this.claimType = claimType.getType();
        }
    }

    @Override
    public Boolean isHidden() {
        // Null-safe read: a null flag counts as not hidden.
        return hidden == null ? false : hidden;
    }

    @Override
    public Long getId() { return id; }

    /**
     * Returns the raw flag, which can be null, unlike isHidden.
     */
    public Boolean getHidden() {
        return hidden;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setHidden(final Boolean hidden) {
        this.hidden = hidden;
    }
}
