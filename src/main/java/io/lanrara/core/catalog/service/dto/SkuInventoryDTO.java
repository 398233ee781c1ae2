package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A product's SKUs and their stock together.
 */
@Getter
@Setter
public class SkuInventoryDTO implements Serializable {

    /**
     * Starts null, and the total quantity starts at 0, until set.
     */
    private List<SkuDTO> skus;
    private int totalQuantity;
}
