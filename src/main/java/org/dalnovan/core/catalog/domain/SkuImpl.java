package org.dalnovan.core.catalog.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

@Entity
@Table(name = "T_SKU")
@Getter
@Setter
public class SkuImpl implements Sku {

    @Id
    @GeneratedValue
    @Column(name = "SKU_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "RETAIL_PRICE")
    protected Money retailPrice;

    @Column(name = "SALE_PRICE")
    protected Money salePrice;
}
