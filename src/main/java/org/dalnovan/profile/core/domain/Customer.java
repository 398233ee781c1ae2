package org.dalnovan.profile.core.domain;

import io.lanrara.profile.core.service.dto.CustomerDTO;

import java.io.Serializable;

public interface Customer extends Serializable {

    Long getId();

    String getEmailAddress();

    void setEmailAddress(String emailAddress);

    String getFullName();

    Long getSiteDiscriminator();

    /** Whether the customer's account is in use. */
    boolean isActiveUser();

    /** What notifications read of the customer: a {@link CustomerDTO}. */
    default Serializable transform() {
        return new CustomerDTO(getId(), getEmailAddress(), getFullName(), getSiteDiscriminator());
    }
}
