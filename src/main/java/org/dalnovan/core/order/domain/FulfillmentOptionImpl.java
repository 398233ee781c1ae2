/*
 * Persists a named fulfillment option, which fulfillment groups reference through their option id.
 */
package org.dalnovan.core.order.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_FULFILLMENT_OPTION")
@Getter
@Setter
public class FulfillmentOptionImpl implements FulfillmentOption {

    @Id
    @GeneratedValue
    @Column(name = "FULFILLMENT_OPTION_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;
}
