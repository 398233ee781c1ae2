/*
 * Selects the dynamic prices that apply to the current request and works out what one of them does
 * to a SKU's prices. getSkuPricingConsiderations filters the active, non-archived prices by their
 * MVEL rules and wraps the ones that match as DTOs. getDynamicPriceContext reloads one such price
 * by its DTO id, feeds its matching modifiers to a DynamicPriceCalculator and returns that
 * calculator, with prices set when any modifier applied.
 */
package io.lanrara.core.price.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.price.domain.DynamicPrice;
import io.lanrara.core.price.domain.DynamicPriceImpl;
import io.lanrara.core.price.domain.DynamicPriceModifier;
import io.lanrara.core.price.service.dto.DynamicPriceCalculator;
import io.lanrara.core.price.service.dto.DynamicPriceContext;
import io.lanrara.core.price.service.dto.DynamicPriceDTO;
import io.lanrara.core.price.service.dto.DynamicSkuPrices;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.rule.MvelHelper;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.common.web.BroadleafRequestCustomerResolverImpl;
import org.dalnovan.core.catalog.domain.Sku;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Price rules are evaluated with the request's customer as {@code customer}, the request as
 * {@code request} and the current time as {@code time}; modifier rules with the SKU as {@code sku}
 * and its product as {@code product}.
 */
@Service("rcmDynamicPriceContextService")
public class DynamicPriceContextServiceImpl implements DynamicPriceContextService {

    /**
     * The same entity manager runs the priority-ordered price query and reloads a price from its
     * DTO id.
     */
    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    /**
     * In priority order, a modifier that does not combine with others applies only alone, as
     * offers do.
     */
    @Override
    @Transactional(value = "rcmTransactionManager", readOnly = true)
    public DynamicPriceContext getDynamicPriceContext(DynamicPriceDTO dynamicPrice, Sku sku, HashMap skuPricingConsiderations) {
        // The only variables available to modifier rules: the SKU and its product.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sku", sku);
        parameters.put("product", sku.getProduct());
        // A new calculator on each call, so modifiers chosen for another SKU or price never carry
        // over.
        DynamicPriceCalculator calculator = new DynamicPriceCalculator();
        // Reloads the entity, because the DTO carries only id, name and description. Its modifiers
        // are walked in priority order.
        for (DynamicPriceModifier modifier : em.find(DynamicPriceImpl.class, dynamicPrice.getId()).getDynamicPriceModifiers()) {
            // allMatch is true on an empty rule map, so a modifier with no rules matches every
            // SKU.
            boolean matches = modifier.getDynamicPriceModifierRuleXrefs().values().stream()
                    .allMatch(rule -> MvelHelper.evaluateRule(rule.getMatchRule(), parameters));
            // Skips a modifier that does not match, and a non-combining one once an earlier
            // modifier has applied. Example with matching modifiers by priority, A (combines), B
            // (does not) and C (combines): A is added, B is skipped and C is added.
            if (!matches || (calculator.isModified() && !modifier.getCombineOthers())) {
                continue;
            }
            // A null useSalePrice counts as false through BooleanUtils.isTrue, so the modifier
            // then targets the retail price.
            calculator.addModifier(modifier.getId(), modifier.getModifierType(), modifier.getModifierValue(), BooleanUtils.isTrue(modifier.getUseSalePrice()));
            // A non-combining modifier that applies first ends the scan, so it stands alone.
            // Example: B (does not combine) comes before A; B is added and the loop stops, so A is
            // never checked.
            if (!modifier.getCombineOthers()) {
                break;
            }
        }
        // Prices are set only when some modifier applied. Otherwise the calculator is returned
        // without prices.
        if (calculator.isModified()) {
            DynamicSkuPrices prices = new DynamicSkuPrices();
            prices.setRetailPrice(calculator.calculateRetailPrice(sku));
            prices.setSalePrice(calculator.calculateSalePrice(sku));
            // Taken from the SKU itself rather than the calculator, so it holds the price as it
            // was before the modifiers.
            prices.setPreviousSalePrice(sku.getDefaultPrice(true));
            prices.setPriceAdjustment(sku.getProductOptionValueAdjustments());
            // Id, name and marketing message come from the DTO, so they reflect the price as it
            // was when the considerations were built.
            prices.setDynamicPriceId(dynamicPrice.getId());
            prices.setDynamicPriceName(dynamicPrice.getName());
            prices.setMarketingMessage(dynamicPrice.getDescription());
            prices.setModifierIds(calculator.getModifierIds());
            // The prices are stored on the calculator, which the returned context exposes as its
            // result.
            calculator.setPrices(prices);
        }
        return new DynamicPriceContext(dynamicPrice, sku.getId(), calculator);
    }

    @Override
    @Transactional(value = "rcmTransactionManager", readOnly = true)
    public HashMap getSkuPricingConsiderations() {
        // The request context may be absent, as outside a web request; the request variable is
        // then null.
        BroadleafRequestContext context = BroadleafRequestContext.getBroadleafRequestContext();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("customer", BroadleafRequestCustomerResolverImpl.getRequestCustomerResolver().getCustomer());
        parameters.put("request", context == null ? null : context.getRequest());
        // Taken at each call, so rules that test the time are checked afresh every time.
        parameters.put("time", LocalDateTime.now());
        // Ascending priority, since JPQL order by defaults to ascending. A price is kept only when
        // all its rules match, so a price with no rules is kept for every request. An empty list
        // results when none qualifies.
        List<DynamicPriceDTO> prices = em.createQuery("select p from DynamicPriceImpl p where p.active = true and p.archived = false "
                        + "order by p.priority", DynamicPrice.class).getResultStream()
                .filter(price -> price.getDynamicPriceRuleXrefs().values().stream().allMatch(rule -> MvelHelper.evaluateRule(rule.getMatchRule(), parameters)))
                .map(DynamicPriceDTO::new).collect(Collectors.toList());
        // A new mutable map on each call, holding only the AVAILABLE_DYNAMIC_PRICES entry.
        HashMap<String, Object> considerations = new HashMap<>();
        considerations.put(AVAILABLE_DYNAMIC_PRICES, prices);
        return considerations;
    }
}
