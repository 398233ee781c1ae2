package org.dalnovan.core.catalog.domain;

import lombok.Getter;
import lombok.Setter;

/**
 * Asks for the products related to a product; with cumulative results, those of its category
 * come too.
 */
@Getter
@Setter
public class RelatedProductDTO {

    private Long productId;
    /**
     * The category whose related products come along when cumulativeResults is set.
     */
    private Long categoryId;
    private boolean cumulativeResults;
    private RelatedProductType type;
}
