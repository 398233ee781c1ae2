/*
 * Maps an address to T_ADDRESS, with Lombok generating a getter and a setter for every column.
 */
package org.dalnovan.common.address.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_ADDRESS")
@Getter
@Setter
public class AddressImpl implements Address {

    /**
     * Generated by the persistence provider's default strategy when the row is persisted.
     */
    @Id
    @GeneratedValue
    @Column(name = "ADDRESS_ID")
    protected Long id;

    @Column(name = "ADDRESS_LINE1")
    protected String addressLine1;

    @Column(name = "ADDRESS_LINE2")
    protected String addressLine2;

    @Column(name = "POSTAL_CODE")
    protected String postalCode;

    @Column(name = "FULL_NAME")
    protected String fullName;
}
