package io.lanrara.core.price.domain;

import java.io.Serializable;

/**
 * A rule of a price modifier, under the key of what it tests (PRODUCT).
 */
public interface DynamicPriceModifierRuleXref extends Serializable {

    String getKey();

    /**
     * Evaluated with the SKU bound as sku and its product as product. It must hold for the
     * modifier to apply.
     */
    String getMatchRule();
}
