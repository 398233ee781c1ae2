package org.dalnovan.core.catalog.domain;

import io.lanrara.common.util.MoneyUtil;

import java.math.BigDecimal;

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
public class SkuImpl implements Sku {

    @Id
    @GeneratedValue
    @Column(name = "SKU_ID")
    @Getter
    protected Long id;

    @Column(name = "NAME")
    @Getter
    @Setter
    protected String name;

    @Column(name = "RETAIL_PRICE")
    protected BigDecimal retailPrice;

    @Column(name = "SALE_PRICE")
    protected BigDecimal salePrice;

    @Override
    public Money getRetailPrice() {
        return MoneyUtil.getMoney(retailPrice);
    }

    @Override
    public void setRetailPrice(Money retailPrice) {
        this.retailPrice = MoneyUtil.getAmount(retailPrice);
    }

    @Override
    public Money getSalePrice() {
        return MoneyUtil.getMoney(salePrice);
    }

    @Override
    public void setSalePrice(Money salePrice) {
        this.salePrice = MoneyUtil.getAmount(salePrice);
    }
}
