package io.lanrara.core.catalog.service.dto;

import io.lanrara.core.inventory.domain.dto.RequestInventoryDTO;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.catalog.domain.Sku;

/**
 * A SKU as templates show it: its prices, the option values it stands for and, when asked, its
 * stock.
 */
@Getter
@Setter
public class SkuDTO implements Serializable {

    private Long skuId;
    private String name;
    private Money retailPrice;
    private Money salePrice;
    /**
     * Option value ids of this SKU; null until set.
     */
    private Long[] selectedOptions;
    private String marketingMessages;
    /**
     * The constructor leaves it null; it is filled only through the setter.
     */
    private RequestInventoryDTO inventory;

    public SkuDTO(Sku sku) {
        this.skuId = sku.getId();
        this.name = sku.getName();
        this.retailPrice = sku.getRetailPrice();
        this.salePrice = sku.getSalePrice();
    }
}
