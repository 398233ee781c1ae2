/*
 * Tests dynamic prices, which lower a SKU's sale price by modifiers that match rules. The customer
 * offers, cart and order services and template helpers that use those prices are tested with them.
 * Helpers build the data: product gives each product a default SKU at 10000, modifier and price
 * attach PRODUCT and CUSTOMER match rules, offer and assign create offers, and signIn installs a
 * request context holding the saved customer. The request context and the OPTIMUM system property
 * are static state shared across tests, so end clears both after each test. Two tests commit the
 * test transaction and then run each call in its own transaction.
 */
package io.lanrara.core.price;

import static io.lanrara.common.util.type.ModifierType.*;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.dalnovan.core.offer.service.type.OfferDiscountType.*;

import io.lanrara.Application;
import io.lanrara.common.util.type.ModifierType;
import io.lanrara.common.web.template.service.TemplateParsingService;
import io.lanrara.core.catalog.domain.*;
import io.lanrara.core.catalog.web.expression.ProductVariableExpression;
import io.lanrara.core.offer.domain.*;
import io.lanrara.core.offer.service.CustomerOfferService;
import io.lanrara.core.order.domain.*;
import io.lanrara.core.order.service.CartService;
import io.lanrara.core.order.service.dto.cart.*;
import io.lanrara.core.price.domain.*;
import io.lanrara.core.price.service.DynamicPriceContextService;

import java.math.BigDecimal;
import java.util.*;

import javax.annotation.Resource;
import javax.persistence.EntityManager;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.core.catalog.domain.*;
import org.dalnovan.core.catalog.service.dynamic.DynamicSkuPricingService;
import org.dalnovan.core.offer.domain.*;
import org.dalnovan.core.offer.service.type.OfferDiscountType;
import org.dalnovan.core.order.domain.*;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.profile.core.domain.*;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.transaction.TestTransaction;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = Application.class)
@Transactional
class DynamicPricingTest {

    /**
     * System property that switches optimum-price calculation on; once it is cleared
     * getOptimumPrice returns null.
     */
    static final String OPTIMUM = "platform.config.core.catalog.product.calculate.optimum.price";

    @Resource(name = "rcmDynamicSkuPricingService") DynamicSkuPricingService pricingService;
    @Resource(name = "rcmDynamicPriceContextService") DynamicPriceContextService contextService;
    @Resource(name = "rcmCartService") CartService cartService;
    @Resource(name = "blOrderService") OrderService orderService;
    @Resource(name = "blCustomerService") CustomerService customerService;
    @Resource(name = "rcmCustomerOfferService") CustomerOfferService customerOfferService;
    @Autowired ProductVariableExpression productExpression;
    @Autowired TemplateParsingService templateParsingService;
    @Autowired EntityManager em;
    @Autowired TransactionTemplate transaction;

    @AfterEach
    void end() {
        // Without this, a later test would still see the last signed-in customer.
        BroadleafRequestContext.setBroadleafRequestContext(null);
        System.clearProperty(OPTIMUM);
    }

    @Test
    void takesTheMatchingModifiersOffTheSalePrice() {
        // Both SKUs sell at 10000, and no customer is signed in.
        Sku tea = product("Tea").getDefaultSku(), cup = product("Cup").getDefaultSku();
        // Members applies only with a customer, so it is not available here.
        price("Members", 1, "customer != null", modifier(1, SUBTRACTION, 5000, true, null));
        // Spring has no customer rule; its 10% modifier matches only Tea, the 500 modifier does
        // not combine with others and the 100 one does.
        price("Spring", 2, null, modifier(1, PERCENTAGE, 10, true, "product.name == 'Tea'"),
                modifier(2, SUBTRACTION, 500, false, null), modifier(3, SUBTRACTION, 100, true, null));

        HashMap considerations = contextService.getSkuPricingConsiderations();
        // Only Spring is available because no customer is signed in.
        assertThat((List<?>) considerations.get(DynamicPriceContextService.AVAILABLE_DYNAMIC_PRICES)).extracting("name").containsExactly("Spring");
        // Tea: 10% of 10000 (1000) plus 100 off gives 8900, with the non-combining 500 left out.
        assertThat(pricingService.getSkuPrices(tea, considerations)).extracting("price", "previousSalePrice", "dynamicPriceName")
                .containsExactly(new Money(8900), new Money(10000), "Spring");
        // Cup matches no Tea rule and gets only the 500 off, 9500.
        assertThat(pricingService.getSkuPrices(cup, considerations).getPrice()).isEqualTo(new Money(9500));
        // Without the considerations no dynamic price applies.
        assertThat(pricingService.getSkuPrices(tea, new HashMap()).getPrice()).isEqualTo(new Money(10000));
        ((SkuImpl) tea).setDiscountable(false);
        // Once Tea is not discountable, its price and previous sale price both stay 10000.
        assertThat(pricingService.getSkuPrices(tea, considerations)).extracting("price", "previousSalePrice")
                .containsExactly(new Money(10000), new Money(10000));
    }

    @Test
    void storesAPriceWithItsRulesAndModifiersInPriorityOrder() {
        // Modifiers are added with priority 2 before priority 1.
        DynamicPriceImpl price = price("Stored", 1, "customer == null", modifier(2, SUBTRACTION, 500, true, null),
                modifier(1, ADDITION, 100, true, null));
        // The flush lets the native update see the rows, and the clear makes find read them back
        // from the database.
        em.flush();
        // The stored value PERCENTAGE_SUBTRACTION is expected to read back as PERCENTAGE.
        em.createNativeQuery("update T_DYN_PRICE_MODIFIER set MODIFIER_TYPE = 'PERCENTAGE_SUBTRACTION' where PRIORITY = 2").executeUpdate();
        em.clear();

        DynamicPrice stored = em.find(DynamicPriceImpl.class, price.getId());
        assertThat(stored.getDynamicPriceRuleXrefs().get("CUSTOMER").getMatchRule()).isEqualTo("customer == null");
        // Modifiers come back in priority order, not in the order they were added.
        assertThat(stored.getDynamicPriceModifiers()).extracting("priority", "modifierType")
                .containsExactly(tuple(1, ADDITION), tuple(2, PERCENTAGE));

        // Index 1 is the priority 2 modifier.
        DynamicPriceModifier kept = stored.getDynamicPriceModifiers().get(1);
        DynamicPriceRuleXrefImpl customerRule = new DynamicPriceRuleXrefImpl();
        customerRule.setDynamicPrice(stored);
        customerRule.setKey("CUSTOMER");
        customerRule.setMatchRule("customer != null");
        // The throwaway modifier only supplies a PRODUCT rule, which is then pointed at kept.
        DynamicPriceModifierRuleXrefImpl productRule = (DynamicPriceModifierRuleXrefImpl) modifier(3, ADDITION, 1, true, "product.name == 'Tea'").getDynamicPriceModifierRuleXrefs().get("PRODUCT");
        productRule.setDynamicPriceModifier(kept);
        stored.setDynamicPriceModifiers(new ArrayList<>(List.of(kept))); // new collections for a stored price and modifier
        stored.setDynamicPriceRuleXrefs(new HashMap<>(Map.of("CUSTOMER", customerRule)));
        kept.setDynamicPriceModifierRuleXrefs(new HashMap<>(Map.of("PRODUCT", productRule)));
        // After a reload the price keeps only kept, with its new PRODUCT rule, and the new
        // CUSTOMER rule.
        em.flush();
        em.clear();
        stored = em.find(DynamicPriceImpl.class, price.getId());
        assertThat(stored.getDynamicPriceRuleXrefs().get("CUSTOMER").getMatchRule()).isEqualTo("customer != null");
        assertThat(stored.getDynamicPriceModifiers()).extracting(modifier -> modifier.getDynamicPriceModifierRuleXrefs().get("PRODUCT").getMatchRule())
                .containsExactly("product.name == 'Tea'");
    }

    @Test
    void givesTheOptimumPriceAfterTheDynamicPriceAndTheCustomersOffers() throws Exception {
        ProductImpl tea = product("Tea");
        price("Spring", 1, null, modifier(1, PERCENTAGE, 10, true, null));
        // An automatic 500-off offer applies without being assigned.
        offer(AMOUNT_OFF, 500L, true).setAutomaticallyAdded(true);
        // The signed-in customer is then assigned a combinable 10% offer.
        Customer customer = signIn(new CustomerImpl());
        assign(customer, offer(PERCENT_OFF, 10L, true));
        assign(customer, offer(FIX_PRICE, null, false)); // without a value, tried last
        System.setProperty(OPTIMUM, "true");

        OptimumPriceDTO price = productExpression.getOptimumPrice(tea.getId());
        // Spring's 10% takes 1000 off, leaving 9000.
        assertThat(price.getDynamicPrices()).extracting("promotionName", "discountRate", "discountAmount").containsExactly(tuple("Spring", 10.0, new Money(1000)));
        // The 500 automatic offer comes first, then 10% of 9000, which is 900, so the percentage
        // works on the dynamic price, not on the price after 500 off.
        assertThat(price.getOffers()).extracting("discountAmount").containsExactly(new Money(500), new Money(900));
        // 10000 - 1000 - 500 - 900 = 7600.
        assertThat(price.getOptimumPrice()).isEqualTo(new Money(7600));
        // The calculator cart used for the figures is left empty.
        assertThat(cartService.findCalculatorCart(customer).getOrderItems()).isEmpty();

        CustomerImpl guest = new CustomerImpl();
        // An inactive user gets only the dynamic price, 9000, and no offers.
        guest.setActiveUser(false);
        signIn(guest);
        assertThat(productExpression.getOptimumPrice(tea.getId())).extracting("optimumPrice", "offers").containsExactly(new Money(9000), List.of());
        System.clearProperty(OPTIMUM);
        assertThat(productExpression.getOptimumPrice(tea.getId())).isNull();
    }

    @Test
    void keepsADynamicPriceOrderLineAsPriced() throws Exception {
        Sku tea = product("Tea").getDefaultSku(), cup = product("Cup").getDefaultSku();
        // The 10% applies only to Tea.
        DynamicPriceImpl spring = price("Spring", 1, null, modifier(1, PERCENTAGE, 10, true, "product.name == 'Tea'"));
        Customer customer = signIn(new CustomerImpl());
        // Items go into the customer's calculator cart.
        PlacedOrder cart = cartService.findCalculatorCart(customer);
        for (Sku sku : List.of(tea, cup)) {
            addCart(customer, cart.getId(), sku, 1);
            // The sale price drops to 8000 after the SKU is already in the cart.
            sku.setSalePrice(new Money(8000));
        }
        // Renewing reprices the lines; the flush and clear make the reload read them from the
        // database.
        orderService.renewOrderItems(cart);
        em.flush();
        em.clear();

        List<OrderItem> items = orderService.findOrderById(cart.getId()).getOrderItems();
        // Tea keeps 9000, 10% off the 10000 it had when added, while Cup takes the new 8000.
        assertThat(items).extracting(OrderItem::getPrice).containsExactly(new Money(9000), new Money(8000));
        // The Tea line records Spring's id, its modifier's id as text and Spring's description as
        // the marketing message.
        assertThat((DynamicPriceDiscreteOrderItem) items.get(0)).extracting("dynamicPriceContextId", "dynamicPriceContext", "marketingMessage")
                .containsExactly(spring.getId(), spring.getDynamicPriceModifiers().get(0).getId().toString(), "Spring message");
    }

    /** Each call in its own transaction, as a caller outside the program makes it; the committed rows go with the context. */
    @Test
    @DirtiesContext
    void addsToACartSavedByAnEarlierCall() throws Exception {
        // Kettle is 10% off at 9000, and Mug sells at 10000.
        Sku kettle = product("Kettle").getDefaultSku(), mug = product("Mug").getDefaultSku();
        price("Kettle", 1, null, modifier(1, PERCENTAGE, 10, true, "product.name == 'Kettle'"));
        Customer customer = signIn(new CustomerImpl());
        Long cartId = orderService.createNewCartForCustomer(customer).getId();
        // Committing makes the cart visible to the calls below, each of which runs in its own
        // transaction.
        commit();

        addCart(customer, cartId, kettle, 2);
        // 2 x 9000 + 10000 = 28000.
        assertThat(addCart(customer, cartId, mug, 1).getTotal()).isEqualTo(new Money(28000));
        addCart(customer, cartId, kettle, 1);
        // Adding Kettle again makes a third line instead of merging into the first.
        assertThat(items(cartId)).isEqualTo(3);
        // 28000 + 9000 = 37000.
        assertThat(orderService.findOrderById(cartId).getTotal()).isEqualTo(new Money(37000));
    }

    /** Each render on its own, then both in one caller's transaction: the scratch cart is emptied in the database. */
    @Test
    @DirtiesContext
    void givesOneCustomerOptimumPricesCallAfterCall() throws Exception {
        // Both products sell at 10000, so each should render 10000 - 1000 - 500 - 900 = 7600.
        price("Spring", 1, null, modifier(1, PERCENTAGE, 10, true, null));
        offer(AMOUNT_OFF, 500L, true).setAutomaticallyAdded(true);
        Customer customer = signIn(new CustomerImpl());
        assign(customer, offer(PERCENT_OFF, 10L, true));
        List<Long> ids = List.of(product("Teapot").getId(), product("Pot").getId());
        // The scratch cart is the one the optimum price works in; it must be empty after each
        // render.
        Long scratchId = cartService.findCalculatorCart(customer).getId();
        System.setProperty(OPTIMUM, "true");
        commit();

        Runnable both = () -> {
            for (Long id : ids) {
                assertThat(templateParsingService.parseTemplate("[[${#product.getOptimumPrice(id).optimumPrice.amount}]]", Map.of("id", id), null))
                        .isEqualTo("7600");
                // Checked through items, which reads in a separate transaction.
                assertThat(items(scratchId)).isZero();
            }
        };
        // First each render runs on its own.
        both.run();
        // Then both renders run within one transaction.
        transaction.executeWithoutResult(status -> both.run());
        assertThat(items(scratchId)).isZero();
    }

    int items(Long orderId) {
        // Reads in its own transaction so the order items can load even after commit has ended the
        // test transaction.
        return transaction.execute(status -> orderService.findOrderById(orderId).getOrderItems().size());
    }

    void commit() {
        // Commits the test transaction and ends it, so the rows stay and later calls run without a
        // test transaction.
        TestTransaction.flagForCommit();
        TestTransaction.end();
    }

    @Test
    void rendersProductsForTemplates() {
        CategoryImpl shoes = new CategoryImpl();
        shoes.setName("Shoes");
        em.persist(shoes);
        // Only Boot is listed in Shoes, and only Sock is in the pricing-picks segment.
        ProductImpl boot = product("Boot"), sock = product("Sock");
        boot.setCategory(shoes);
        CategoryProductXrefImpl listed = new CategoryProductXrefImpl();
        listed.setCategory(shoes);
        listed.setProduct(boot);
        em.persist(listed);
        ProductSegmentImpl segment = new ProductSegmentImpl();
        segment.setAlias("pricing-picks");
        em.persist(segment);
        ProductSegmentProductXrefImpl picked = new ProductSegmentProductXrefImpl();
        picked.setProductSegment(segment);
        picked.setProduct(sock);
        em.persist(picked);
        signIn(new CustomerImpl());

        // ids is a comma-separated string, and the products come back in the order it gives, Sock
        // before Boot.
        String html = templateParsingService.parseTemplate("[[${#product.getProductById(boot).name}]]/[[${#product.getProductsByIds(ids).![name]}]]"
                + "/[[${#product.getProductsByCategory(shoes).![name]}]]/[[${#product.getProductDetailDTO(boot, true).error == null}]]"
                + "/[[${#product.getProductDetailDTO(-1, true).error.code}]]/[[${#product.getSegmentMappingProductsByAlias('pricing-picks', 1, 2, 5, null).products.![name]}]]"
                + "/[[${#product.getSegmentMappingProductsByAlias('none', 1, 2, 5, null).error.code}]]",
                Map.of("boot", boot.getId(), "ids", sock.getId() + ", " + boot.getId(), "shoes", shoes.getId()), null);

        // An unknown id gives NO_PRODUCT and an unknown alias gives NO_PRODUCT_SEGMENTS.
        assertThat(html).isEqualTo("Boot/[Sock, Boot]/[Boot]/true/NO_PRODUCT/[Sock]/NO_PRODUCT_SEGMENTS");
    }

    Order addCart(Customer customer, Long cartId, Sku sku, int quantity) throws Exception {
        CartOperationForm form = new CartOperationForm();
        form.setOrderId(cartId);
        form.setSkuId(sku.getId());
        form.setQuantity(quantity);
        // Returns the order the cart service gives back after the addition.
        return cartService.addCart(customer, form);
    }

    Customer signIn(CustomerImpl customer) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The saved customer, not the argument, is put on the request and returned.
        request.setAttribute("customer", customerService.saveCustomer(customer));
        BroadleafRequestContext context = new BroadleafRequestContext();
        context.setRequest(request);
        // Installs the context statically; end removes it after each test.
        BroadleafRequestContext.setBroadleafRequestContext(context);
        return (Customer) request.getAttribute("customer");
    }

    ProductImpl product(String name) {
        ProductImpl product = new ProductImpl();
        product.setName(name);
        // Each product sells through its default SKU at 10000, the base of every expected price.
        product.setCanSellWithoutOptions(true);
        em.persist(product);
        SkuImpl sku = new SkuImpl();
        sku.setProduct(product);
        sku.setSalePrice(new Money(10000));
        em.persist(sku);
        product.setDefaultSku(sku);
        product.getSkus().add(sku);
        return product;
    }

    DynamicPriceModifierImpl modifier(int priority, ModifierType type, long value, boolean combineOthers, String productRule) {
        DynamicPriceModifierImpl modifier = new DynamicPriceModifierImpl();
        modifier.setPriority(priority);
        modifier.setModifierType(type);
        modifier.setModifierValue(BigDecimal.valueOf(value));
        // Modifiers always work from the sale price.
        modifier.setUseSalePrice(true);
        modifier.setCombineOthers(combineOthers);
        DynamicPriceModifierRuleXrefImpl rule = new DynamicPriceModifierRuleXrefImpl();
        rule.setDynamicPriceModifier(modifier);
        rule.setKey("PRODUCT");
        // A null match rule puts no product condition on the modifier, as the Cup price shows.
        rule.setMatchRule(productRule);
        modifier.getDynamicPriceModifierRuleXrefs().put("PRODUCT", rule);
        return modifier;
    }

    DynamicPriceImpl price(String name, int priority, String customerRule, DynamicPriceModifierImpl... modifiers) {
        DynamicPriceImpl price = new DynamicPriceImpl();
        price.setName(name);
        // The description becomes the marketing message on order lines.
        price.setDescription(name + " message");
        price.setPriority(priority);
        DynamicPriceRuleXrefImpl rule = new DynamicPriceRuleXrefImpl();
        rule.setDynamicPrice(price);
        rule.setKey("CUSTOMER");
        // A null customer rule lets the price apply with no customer signed in.
        rule.setMatchRule(customerRule);
        price.getDynamicPriceRuleXrefs().put("CUSTOMER", rule);
        for (DynamicPriceModifierImpl modifier : modifiers) {
            modifier.setDynamicPrice(price);
            price.getDynamicPriceModifiers().add(modifier);
        }
        // Only the price is persisted, yet its rules and modifiers are later read back, so they
        // are stored along with it.
        em.persist(price);
        return price;
    }

    OfferImpl offer(OfferDiscountType discountType, Long value, boolean combinable) {
        OfferImpl offer = new OfferImpl();
        offer.setDiscountType(discountType);
        // A null value stays null.
        offer.setValue(value == null ? null : BigDecimal.valueOf(value));
        offer.setCombinableWithOtherOffers(combinable);
        em.persist(offer);
        return offer;
    }

    void assign(Customer customer, OfferImpl offer) throws Exception {
        AssignableOfferImpl assignable = new AssignableOfferImpl();
        assignable.setOffer(offer);
        em.persist(assignable);
        // The assignable offer is persisted before it is assigned to the customer.
        customerOfferService.assignOfferToCustomer(customer.getId(), assignable, null, null, null, null);
    }
}
