package io.lanrara.core.price.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.Priority;
import io.lanrara.common.util.type.ModifierType;

import java.math.BigDecimal;
import java.util.Map;

/**
 * One change a dynamic price makes to the SKUs its PRODUCT rule matches.
 */
public interface DynamicPriceModifier extends EssentialEntity, Priority {

    /** Whether it applies together with the other modifiers of its price; never null. */
    Boolean getCombineOthers();

    /**
     * Must not be set to null: the pricing loop unboxes this value and would throw.
     */
    void setCombineOthers(Boolean combineOthers);

    /** Whether it changes the sale price rather than the retail price. */
    Boolean getUseSalePrice();

    void setUseSalePrice(Boolean useSalePrice);

    DynamicPrice getDynamicPrice();

    void setDynamicPrice(DynamicPrice dynamicPrice);

    ModifierType getModifierType();

    void setModifierType(ModifierType modifierType);

    /**
     * Read according to the modifier type.
     */
    BigDecimal getModifierValue();

    void setModifierValue(BigDecimal modifierValue);

    /**
     * Every rule must match the SKU. A modifier with no rules matches every SKU.
     */
    Map<String, DynamicPriceModifierRuleXref> getDynamicPriceModifierRuleXrefs();

    void setDynamicPriceModifierRuleXrefs(Map<String, DynamicPriceModifierRuleXref> dynamicPriceModifierRuleXrefs);
}
