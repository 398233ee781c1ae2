/*
 * Builds on the shared entity, soft-delete and availability-window templates, adding the links and
 * flags that the customer offer DAO filters and sorts by.
 */
package org.dalnovan.core.offer.domain;

import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.SoftDelete;
import io.lanrara.core.offer.domain.AssignableOffer;

import org.dalnovan.profile.core.domain.Customer;

/**
 * An assignable offer issued to a customer, usable within its own window.
 */
public interface CustomerOffer extends EssentialEntity, SoftDelete, AvailableDatetime {

    void setId(Long id);

    Customer getCustomer();

    void setCustomer(Customer customer);

    AssignableOffer getAssignableOffer();

    void setAssignableOffer(AssignableOffer assignableOffer);

    String getMarketingMessage();

    void setMarketingMessage(String marketingMessage);

    /**
     * When the DAO's available-offers query is asked for forced offers only, it keeps those forced
     * here or on the assignable offer.
     */
    Boolean isForced();

    void setForced(Boolean forced);

    /**
     * The DAO matches this exactly in alias-group lookups and as a prefix when prefix-only search
     * is asked for.
     */
    String getAliasGroup();

    void setAliasGroup(String aliasGroup);
}
