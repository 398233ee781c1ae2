package org.dalnovan.profile.core.domain;

import java.io.Serializable;

public interface Customer extends Serializable {

    Long getId();

    String getEmailAddress();

    void setEmailAddress(String emailAddress);

    String getFullName();

    Long getSiteDiscriminator();

    /** Whether the customer's account is in use. */
    boolean isActiveUser();
}
