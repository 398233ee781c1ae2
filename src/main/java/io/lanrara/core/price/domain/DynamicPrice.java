package io.lanrara.core.price.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.Priority;
import io.lanrara.common.jpa.domain.template.SoftDelete;

import java.util.List;
import java.util.Map;

/**
 * A set of price modifiers for the SKUs that its rules (CUSTOMER, LOCALE, REQUEST, SITE, TIME
 * keys) let it reach.
 */
public interface DynamicPrice extends EssentialEntity, SoftDelete, Priority {

    String getDescription();

    void setDescription(String description);

    /**
     * Every rule must match for the price to be available. A price with no rules matches every
     * request.
     */
    Map<String, DynamicPriceRuleXref> getDynamicPriceRuleXrefs();

    void setDynamicPriceRuleXrefs(Map<String, DynamicPriceRuleXref> dynamicPriceRuleXrefs);

    /** In priority order. */
    List<DynamicPriceModifier> getDynamicPriceModifiers();

    void setDynamicPriceModifiers(List<DynamicPriceModifier> dynamicPriceModifiers);
}
