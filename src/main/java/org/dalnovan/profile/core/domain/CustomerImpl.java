package org.dalnovan.profile.core.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_CUSTOMER")
@Getter
@Setter
public class CustomerImpl implements Customer {

    @Id
    @GeneratedValue
    @Column(name = "CUSTOMER_ID")
    protected Long id;

    @Column(name = "EMAIL_ADDRESS")
    protected String emailAddress;

    @Column(name = "FULL_NAME")
    protected String fullName;

    @Column(name = "SITE_DISC")
    protected Long siteDiscriminator;

    @Column(name = "ACTIVE_USER")
    protected boolean activeUser = true;
}
