/*
 * Describes a postal address entity, implemented by AddressImpl.
 */
package org.dalnovan.common.address.domain;

import java.io.Serializable;

/**
 * A postal address.
 */
public interface Address extends Serializable {

    Long getId();

    String getAddressLine1();

    void setAddressLine1(String addressLine1);

    String getAddressLine2();

    void setAddressLine2(String addressLine2);

    String getPostalCode();

    void setPostalCode(String postalCode);

    /**
     * Only read access to the full name is offered here, though AddressImpl also has a setter for
     * it.
     */
    String getFullName();
}
