/*
 * Describes a claim reason a customer can pick: its claim type, who is responsible, whether it is
 * hidden, its text and its tags.
 */
package io.lanrara.core.order.domain;

import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.order.service.type.ResponsibilityType;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * A reason a customer can pick when requesting a claim.
 */
public interface ClaimReason extends Serializable {

    Long getId();

    void setId(Long id);

    ClaimType getClaimType();

    void setClaimType(ClaimType claimType);

    ResponsibilityType getResponsibilityType();

    void setResponsibilityType(ResponsibilityType responsibilityType);

    Boolean isHidden();

    void setHidden(Boolean hidden);

    String getTitle();

    String getContent();

    /** The tags, separated by commas. */
    String getTags();

    /**
     * Splits on commas, dropping empty pieces, and trims each tag, so " a, b,,c " gives [a, b, c].
     * Null tags give null.
     */
    default String[] getTagArray() {
        return StringUtils.stripAll(StringUtils.split(getTags(), ','));
    }
}
