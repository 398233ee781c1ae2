/*
 * Maps a SKU to T_SKU and works out its prices. The fallback default price comes from its two
 * stored prices, and the option-value adjustments are summed. Dynamic prices come from two
 * services that it looks up from the application context on each call.
 */
package org.dalnovan.core.catalog.domain;

import io.lanrara.core.price.service.DynamicPriceContextService;
import io.lanrara.core.price.service.dto.DynamicSkuPrices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.util.ApplicationContextHolder;
import org.dalnovan.core.catalog.service.dynamic.DynamicSkuPricingService;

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

    /**
     * Owning side of ProductImpl.skus; a SKU shows up in its product's list only through this
     * link.
     */
    @ManyToOne(targetEntity = ProductImpl.class)
    @JoinColumn(name = "PRODUCT_ID")
    protected Product product;

    /**
     * Many-to-many through T_SKU_OPTION_VALUE_XREF, so one option value can be shared by several
     * SKUs.
     */
    @ManyToMany(targetEntity = ProductOptionValueImpl.class)
    @JoinTable(name = "T_SKU_OPTION_VALUE_XREF", joinColumns = @JoinColumn(name = "SKU_ID"),
            inverseJoinColumns = @JoinColumn(name = "PRODUCT_OPTION_VALUE_ID"))
    protected List<ProductOptionValue> productOptionValues = new ArrayList<>();

    @Column(name = "ACTIVE")
    protected boolean active = true;

    @Column(name = "MARKETING_MESSAGES")
    protected String marketingMessages;

    /**
     * Null means no stock is kept.
     */
    @Column(name = "QUANTITY_AVAILABLE")
    protected Integer quantityAvailable;

    /**
     * New SKUs start as discountable.
     */
    @Column(name = "DISCOUNTABLE")
    protected boolean discountable = true;

    @Override
    public Money getDefaultPrice(boolean sale) {
        Money price = sale ? salePrice : retailPrice;
        // Falls back to the other price when the one asked for is null. For example,
        // getDefaultPrice(true) with no sale price and a retail price of 20 returns 20; it returns
        // null only when both prices are null.
        return price != null ? price : sale ? retailPrice : salePrice;
    }

    @Override
    public DynamicSkuPrices getPriceData() {
        // The considerations are read fresh from the request-level price context service on each
        // call, so the result can change between calls.
        HashMap considerations = ApplicationContextHolder.getBean("rcmDynamicPriceContextService", DynamicPriceContextService.class).getSkuPricingConsiderations();
        // Passes this SKU and those considerations to the dynamic SKU pricing service and returns
        // what it gives back.
        return ApplicationContextHolder.getBean("rcmDynamicSkuPricingService", DynamicSkuPricingService.class).getSkuPrices(this, considerations);
    }

    @Override
    public Money getProductOptionValueAdjustments() {
        // Sums the non-null adjustments with Money.add; adjustments of 2, none and 3 give 5. With
        // no adjustments at all the result is null, not zero.
        return productOptionValues.stream().map(ProductOptionValue::getPriceAdjustment).filter(Objects::nonNull).reduce(Money::add).orElse(null);
    }
}
