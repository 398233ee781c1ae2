package io.lanrara.core.price.service.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A dynamic price worked out for one SKU: the modifiers that matched it and the prices they give.
 */
@Getter
@AllArgsConstructor
public class DynamicPriceContext implements Serializable {

    protected final DynamicPriceDTO dynamicPrice;
    protected final Long skuId;
    /**
     * The calculator holds prices only when at least one modifier matched the SKU.
     */
    protected final DynamicPriceCalculator result;
}
