/*
 * Carries a claim reason in serializable form. The claim type and the responsibility type are
 * stored as their string codes and turned back into type instances on read. The with-methods
 * change this instance in place and return it, so calls can be chained. The two hand-written type
 * getters take the place of the ones Lombok would otherwise generate, which would return the raw
 * strings.
 */
package io.lanrara.core.order.service.dto;

import io.lanrara.core.order.domain.ClaimReason;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.order.service.type.ResponsibilityType;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;
import org.apache.commons.lang3.BooleanUtils;

@ToString
@Getter
public class ClaimReasonDTO implements Serializable {
    protected Long claimReasonId;
    protected String claimType;
    protected String responsibilityType;
    protected String title;
    protected String content;
    protected String tags;
    protected String[] tagArray;
    protected boolean hidden;

    public ClaimReasonDTO(ClaimReason claimReason) {
        this.claimReasonId = claimReason.getId();
        this.claimType = claimReason.getClaimType() != null ? claimReason.getClaimType().getType() : null;
        this.responsibilityType = claimReason.getResponsibilityType() != null ? claimReason.getResponsibilityType().getType() : null;
        this.title = claimReason.getTitle();
        this.content = claimReason.getContent();
        // A null hidden flag becomes false.
        this.hidden = BooleanUtils.toBoolean(claimReason.isHidden());
        this.tags = claimReason.getTags();
        // The tags string and the tag array are copied separately and are not kept in step:
        // withTags does not change tagArray, and withTagArray does not change tags.
        this.tagArray = claimReason.getTagArray();
    }

    public ClaimReasonDTO withClaimType(ClaimType claimType) {
        this.claimType = claimType != null ? claimType.getType() : null;
        return this;
    }

    public ClaimType getClaimType() {
        // A null code reads back as null rather than as a default type.
        return this.claimType != null ? ClaimType.getInstance(ClaimType.class, this.claimType) : null;
    }

    public ClaimReasonDTO withResponsibilityType(ResponsibilityType responsibilityType) {
        this.responsibilityType = responsibilityType != null ? responsibilityType.getType() : null;
        return this;
    }

    public ResponsibilityType getResponsibilityType() {
        return this.responsibilityType != null ? ResponsibilityType.getInstance(ResponsibilityType.class, this.responsibilityType) : null;
    }

    public ClaimReasonDTO withTitle(String title) {
        this.title = title;
        return this;
    }

    public ClaimReasonDTO withContent(String content) {
        this.content = content;
        return this;
    }

    public ClaimReasonDTO withHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public ClaimReasonDTO withTags(String tags) {
        this.tags = tags;
        return this;
    }

    public ClaimReasonDTO withTagArray(String[] tagArray) {
        this.tagArray = tagArray;
        return this;
    }
}
