/*
 * Maps a product option, an id and a label, to T_PRODUCT_OPTION. Values refer to it from
 * ProductOptionValueImpl.
 */
package org.dalnovan.core.catalog.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_PRODUCT_OPTION")
@Getter
@Setter
public class ProductOptionImpl implements ProductOption {

    @Id
    @GeneratedValue
    @Column(name = "PRODUCT_OPTION_ID")
    protected Long id;

    @Column(name = "LABEL")
    protected String label;
}
