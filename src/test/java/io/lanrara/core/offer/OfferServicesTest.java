/*
 * Integration tests for offers: assigning coupons by code, the product-to-offer cache, download
 * limits and replacing a coupon's code. They also cover a customer's coupon book, offer codes on
 * carts, discount arithmetic and candidate offers at checkout. Each test builds offers, coupons,
 * customers and carts with the helpers below, and the class-level transaction rolls everything
 * back afterwards. Every coupon opens one day before NOW and has no end, so each is usable at
 * once. assertError checks the typed error a service throws.
 */
package io.lanrara.core.offer;

import static io.lanrara.core.offer.service.type.AssignableOfferMappingType.PRODUCT;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import io.lanrara.Application;
import io.lanrara.common.exception.TypedException;
import io.lanrara.common.exception.error.ErrorType;
import io.lanrara.common.web.response.Paging;
import io.lanrara.core.offer.domain.*;
import io.lanrara.core.offer.domain.dto.*;
import io.lanrara.core.offer.service.*;
import io.lanrara.core.offer.service.context.AssignableOfferHolder;
import io.lanrara.core.offer.service.type.*;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.CustomerOfferInfoDTO;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.*;

import javax.annotation.Resource;
import javax.persistence.EntityManager;

import org.assertj.core.api.ThrowableAssert.ThrowingCallable;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.*;
import org.dalnovan.core.offer.service.OfferService;
import org.dalnovan.core.offer.service.exception.OfferException;
import org.dalnovan.core.offer.service.type.*;
import org.dalnovan.core.order.domain.*;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.profile.core.domain.*;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = Application.class)
@Transactional
class OfferServicesTest {

    /**
     * Fixed once when the class loads, so times derived from it can be compared for exact
     * equality.
     */
    static final LocalDateTime NOW = LocalDateTime.now();
    /**
     * Short aliases for the three discount types used throughout.
     */
    static final OfferDiscountType PERCENT = OfferDiscountType.PERCENT_OFF, AMOUNT = OfferDiscountType.AMOUNT_OFF, FIX = OfferDiscountType.FIX_PRICE;

    @Resource(name = "rcmAssignableOfferService") AssignableOfferService assignableOfferService;
    @Resource(name = "rcmCustomerOfferService") CustomerOfferService customerOfferService;
    @Resource(name = "rcmCandidateOfferService") CandidateOfferService candidateOfferService;
    @Resource(name = "blOfferService") OfferService offerService;
    @Resource(name = "blOrderService") OrderService orderService;
    @Resource(name = "blCustomerService") CustomerService customerService;
    @Autowired EntityManager em;

    @Test
    void assignsAnOfferOnceByCode() throws Exception {
        // Looking up by id and by code must both return the very instance persisted in this
        // transaction.
        AssignableOffer coupon = coupon("WELCOME", 1, offer(AMOUNT, 1000, null));
        Customer customer = customer();
        assertThat(assignableOfferService.findAssignableOfferById(coupon.getId())).isSameAs(assignableOfferService.findAssignableOfferByCode("WELCOME")).isSameAs(coupon);

        CustomerOffer customerOffer = assignableOfferService.assignOfferToCustomer(customer, "WELCOME");
        // The customer offer takes its start time from the coupon, one day before NOW.
        assertThat(customerOffer.getAvailableAt()).isEqualTo(NOW.minusDays(1));

        // A second assignment of the same code is refused, while a blank or unknown code counts as
        // no such offer.
        assertError(() -> assignableOfferService.assignOfferToCustomer(customer, "WELCOME"), AssignableOfferErrorType.NOT_ASSIGNABLE);
        assertError(() -> assignableOfferService.assignOfferToCustomer(customer, " "), AssignableOfferErrorType.NO_ASSIGNABLE_OFFER);
        assertError(() -> assignableOfferService.assignOfferToCustomer(customer, "UNKNOWN"), AssignableOfferErrorType.NO_ASSIGNABLE_OFFER);
    }

    @Test
    void servesTheOffersOfAProductFromTheCacheWhileTheMappingHolds() throws Exception {
        // Clears static state of the holder so it starts with no cache and no service left from an
        // earlier test.
        ReflectionTestUtils.setField(AssignableOfferHolder.class, "cache", null);
        ReflectionTestUtils.setField(AssignableOfferHolder.class, "assignableOfferService", null);
        AssignableOffer coupon = coupon("PRODUCT10", 1, offer(PERCENT, 10, null));
        coupon.setMaxDownloadCount(1);
        Customer customer = customer();
        // nanoTime gives a product id unlikely to match a mapping left by another test.
        long productId = System.nanoTime();
        Map<Long, List<Long>> mapping = Map.of(productId, List.of(coupon.getId()));
        assignableOfferService.createAssignableOfferMappings(mapping, PRODUCT);

        // With its single download still unused, the coupon is listed as downloadable.
        List<AssignableOfferDTO> offers = AssignableOfferHolder.getAssignableOffersById(customer, productId, PRODUCT);
        assertThat(offers).extracting(AssignableOfferDTO::getCode, AssignableOfferDTO::isDownloadable).containsExactly(tuple("PRODUCT10", true));
        assignableOfferService.assignOfferToCustomer(customer, "PRODUCT10");
        // After the download the holder returns the same list instance, so it still serves its
        // cached entry.
        assertThat(AssignableOfferHolder.getAssignableOffersById(customer, productId, PRODUCT)).isSameAs(offers);

        em.flush();
        em.clear(); // a later mapping run reads the stored times
        // Running the mapping again is expected to refresh the entry, and the coupon now shows as
        // not downloadable because its only download is used.
        assignableOfferService.createAssignableOfferMappings(mapping, PRODUCT);
        assertThat(AssignableOfferHolder.getAssignableOffersById(customer, productId, PRODUCT))
                .extracting(AssignableOfferDTO::isDownloadable).containsExactly(false);
    }

    @Test
    void limitsTheDownloadsOfAnOfferOpenToEveryCustomer() throws Exception {
        // With activeCustomerOnly off, the single allowed download is used up by the first
        // assignment.
        AssignableOffer coupon = coupon("OPEN", 1, offer(AMOUNT, 100, null));
        coupon.setActiveCustomerOnly(false);
        coupon.setMaxDownloadCount(1);
        Customer customer = customer();
        assertThat(assignableOfferService.isAssignableOffer(customer, coupon)).isTrue();
        assign(customer, coupon);
        assertThat(assignableOfferService.isAssignableOffer(customer, coupon)).isFalse();
    }

    @Test
    void givesAnOfferANewUnusedCode() throws Exception {
        AssignableOffer coupon = coupon("OLD", 1, offer(AMOUNT, 500, null));
        // The code is replaced on the same coupon with a 10-character one, and that new code
        // resolves back to it.
        assignableOfferService.updateAssignableOfferToUniqueCode(coupon.getId());
        assertThat(coupon.getCode()).hasSize(10);
        assertThat(assignableOfferService.findAssignableOfferByCode(coupon.getCode())).isSameAs(coupon);
    }

    @Test
    void listsInvalidatesRestoresAndRemovesCustomerOffers() throws Exception {
        Customer customer = customer();
        // Only this coupon is forced, and its offer is assigned under the alias SUMMER-SALE; the
        // other is assigned under WINTER.
        AssignableOffer forced = coupon("FORCED", 1, offer(AMOUNT, 1000, null));
        forced.setForced(true);
        CustomerOffer summer = customerOfferService.assignOfferToCustomer(customer.getId(), forced, "SUMMER-SALE", null, null, null);
        CustomerOffer winter = customerOfferService.assignOfferToCustomer(customer.getId(), coupon("PLAIN", 2, offer(AMOUNT, 2000, null)), "WINTER", null, null, null);

        // The query SUMMER is expected to find the SUMMER-SALE offer, and the WINTER group finds
        // only the winter offer.
        assertThat(customerOfferService.getForcedCustomerOffers(customer)).containsExactly(summer);
        assertThat(customerOfferService.getAvailableCustomerOffers(customer, "SUMMER", true, null)).containsExactly(summer);
        assertThat(customerOfferService.getCustomerOffersByAliasGroup(customer, "WINTER")).containsExactly(winter);
        customerOfferService.invalidate(summer);
        assertThat(customerOfferService.getAvailableCustomerOffers(customer)).containsExactly(winter);
        customerOfferService.restore(summer);
        // Restoring puts summer back, listed before winter.
        assertThat(customerOfferService.getAvailableCustomerOffers(customer)).containsExactly(summer, winter);

        customerOfferService.remove(winter.getId());
        assertThat(customerOfferService.findCustomerOfferById(winter.getId())).isNull();
        // An id that does not exist fails with NO_CUSTOMER_OFFER.
        assertError(() -> customerOfferService.remove(-1L), CustomerOfferErrorType.NO_CUSTOMER_OFFER);
    }

    @Test
    void keepsACouponBookWithWhereEachOfferStands() throws Exception {
        Customer customer = customer();
        // A single offer limited to one use per customer, behind the USED coupon.
        Offer used = offer(AMOUNT, 1000, null);
        used.setMaxUsesPerCustomer(1L);
        // Each row holds a code, a marker for the limited offer, a start time and an end time, and
        // a null time is passed on as null.
        for (Object[] coupon : new Object[][] {{"USED", used, NOW.minusDays(1), null}, {"EXPIRED", null, NOW.minusDays(9), NOW.minusDays(1)},
                {"LATER", null, NOW.plusDays(1), null}, {"OPEN", null, NOW.minusDays(1), null}, {"UNDATED", null, null, null}}) {
            AssignableOffer assignable = coupon((String) coupon[0], 1, coupon[1] != null ? used : offer(AMOUNT, 100, null));
            customerOfferService.assignOfferToCustomer(customer.getId(), assignable, null, null, (LocalDateTime) coupon[2], (LocalDateTime) coupon[3]);
        }
        // Applying the limited offer to a 5000 cart and confirming the order records that
        // customer's one use.
        orderService.confirmOrder(offerService.applyAndSaveOffersToOrder(List.of(used), cart(customer, "Tea", 5000, 1), true));

        // Expected: two coupons available, LATER not yet open, EXPIRED past its end and USED with
        // one use.
        assertThat(customerOfferService.getAllCustomerOfferInfos(customer, new Paging()).getAssignedOffers())
                .extracting(CustomerOfferInfoDTO::getValidateType, CustomerOfferInfoDTO::getUseCount).containsExactly(
                        tuple(OfferValidateType.AVAILABLE, 0), tuple(OfferValidateType.AVAILABLE, 0), tuple(OfferValidateType.NOT_YET, 0),
                        tuple(OfferValidateType.EXPIRED, 0), tuple(OfferValidateType.USED, 1));
        // This customer has used the offer up, so a 4000 cart keeps its total; a new customer
        // still gets 1000 off, 4000 - 1000 = 3000.
        assertThat(offerService.applyAndSaveOffersToOrder(List.of(used), cart(customer, "Tea", 4000, 1), true).getTotal()).isEqualTo(new Money(4000));
        assertThat(offerService.applyAndSaveOffersToOrder(List.of(used), cart(customer(), "Tea", 4000, 1), true).getTotal()).isEqualTo(new Money(3000));
    }

    @Test
    void putsAnOfferCodeOnACartAndPricesItsOffer() throws Exception {
        // 10 percent of 9500 is 950, so the priced total is 8550; the match rule only needs the
        // cart to have an item.
        Order cart = cart(customer(), "Tea", 9500, 1);
        OfferCode code = code("TEN", offer(PERCENT, 10, "order.orderItems.size() > 0")), fiveHundred = code("FIVEHUNDRED", offer(AMOUNT, 500, null));

        Order priced = orderService.addOfferCode(cart, code, true);
        assertThat(priced.getTotal()).isEqualTo(new Money(8550));
        List<OfferInfo> infos = orderService.getOfferInfoFromOrder(cart.getId());
        // The stored offer info keeps the text of the ORDER match rule.
        assertThat(infos.get(0).getOfferMatchRules().get("ORDER").getOfferRule().getMatchRule()).isEqualTo("order.orderItems.size() > 0");
        assertThat(orderService.getOfferInfoFromOrder(cart.getId(), OfferType.ORDER)).isEqualTo(infos).hasSize(1);
        assertThat(orderService.getOfferInfoFromOrder(cart.getId(), OfferType.ORDER_ITEM)).isEmpty();
        // Adding a code already on the order throws OfferException.
        assertThatThrownBy(() -> orderService.addOfferCode(priced, code, true)).isInstanceOf(OfferException.class);
        orderService.addOfferCode(priced, fiveHundred, true);
        // Adding and then removing the 500 code brings the total back to 8550.
        assertThat(orderService.removeOfferCode(priced, fiveHundred, true).getTotal()).isEqualTo(new Money(8550));
        em.flush();
        em.clear(); // the stored offer infos
        // Read fresh, only the percent offer's info remains.
        assertThat(orderService.getOfferInfoFromOrder(cart.getId())).extracting(OfferInfo::getDiscountType).containsExactly(PERCENT);

        // Removing the last code restores the full 9500 and leaves no offer info.
        assertThat(orderService.removeOfferCode(priced, code, true).getTotal()).isEqualTo(new Money(9500));
        assertThat(orderService.getOfferInfoFromOrder(cart.getId())).isEmpty();
    }

    @Test
    void takesEachDiscountTypeOffTheOrderOrTheItemsItsRulesSelect() throws Exception {
        // Two Tea at 3000 plus one Cup at 10000 is 16000 in all, on two lines.
        Order cart = cart(customer(), "Tea", 3000, 2);
        cart.addOrderItem(item("Cup", 10000, 1));

        // 20000 off is capped at the 16000 total; the rule needs more than two lines but there are
        // two, so zero; 500 off each Tea is 2 x 500 = 1000; a fixed price of 2000 per Tea takes
        // 3000 - 2000 = 1000 each, 2000 in all.
        assertThat(List.of(offer(AMOUNT, 20000, null), offer(AMOUNT, 1000, "order.orderItems.size() > 2"), teaOffer(AMOUNT, 500), teaOffer(FIX, 2000)))
                .extracting(offer -> offerService.estimateAdjustmentTotal(List.of(offer), cart))
                .containsExactly(new Money(16000), Money.ZERO, new Money(1000), new Money(2000));
    }

    @Test
    void proposesTheOffersThatChangeAnOrderAndRecordsTheChoice() throws Exception {
        Customer customer = customer();
        // NONE's rule needs more than five lines, so it cannot apply to a one-line order.
        List<CustomerOffer> customerOffers = List.of(assign(customer, coupon("SMALL", 2, offer(AMOUNT, 500, null))),
                assign(customer, coupon("BIG", 1, offer(PERCENT, 20, null))),
                assign(customer, coupon("NONE", 3, offer(AMOUNT, 500, "order.orderItems.size() > 5"))));
        PlacedOrder order = orderService.createCheckoutOrderForCustomer(customer);
        order.addOrderItem(item("Tea", 10000, 1));

        // On a 10000 order, 20 percent gives 2000 and SMALL gives 500; BIG is expected first and
        // NONE is left out.
        assertThat(candidateOfferService.getCandidateOffers(order, customerOffers))
                .extracting(CandidateOfferDTO::getCode, CandidateOfferDTO::isBetterOffer, CandidateOfferDTO::getEstimateAmount)
                .containsExactly(tuple("BIG", true, new Money(2000)), tuple("SMALL", true, new Money(500)));
        PlacedOrder calculated = orderService.calculateCandidateOffers(order);
        // The candidates stored on the calculated order list BIG first, so index 0 is its id.
        Long big = candidateOfferService.getCandidateOffersFromOrder(calculated).get(0).getId();
        candidateOfferService.chooseCandidateOffer(big, calculated, customer, true);
        assertThat(candidateOfferService.getCandidateOffersFromOrder(calculated))
                .extracting(CandidateOfferDTO::getCode, CandidateOfferDTO::isChosen).containsExactly(tuple("BIG", true), tuple("SMALL", false));
        // A customer other than the order's owner may not choose its candidate offer.
        assertError(() -> candidateOfferService.chooseCandidateOffer(big, calculated, customer(), false), CandidateOfferErrorType.NO_AUTHORITY);
    }

    /**
     * Passes only when the call throws a TypedException whose error type equals the given one.
     */
    static void assertError(ThrowingCallable call, ErrorType errorType) {
        assertThatThrownBy(call).isInstanceOfSatisfying(TypedException.class, e -> assertThat(e.getErrorType()).isEqualTo(errorType));
    }

    /**
     * Uses the customer returned by the merge, which carries the generated id, not the constructed
     * one.
     */
    Customer customer() {
        return customerService.saveCustomer(new CustomerImpl());
    }

    CustomerOffer assign(Customer customer, AssignableOffer coupon) throws Exception {
        return assignableOfferService.assignOfferToCustomer(customer, coupon.getCode());
    }

    /**
     * A non-null rule is attached under the key ORDER as the offer's order match rule before the
     * offer is persisted.
     */
    Offer offer(OfferDiscountType discountType, long value, String orderRule) {
        OfferImpl offer = new OfferImpl();
        offer.setDiscountType(discountType);
        offer.setValue(BigDecimal.valueOf(value));
        if (orderRule != null) {
            OfferOfferRuleXrefImpl xref = new OfferOfferRuleXrefImpl();
            xref.setOffer(offer);
            xref.setKey("ORDER");
            xref.setOfferRule(new OfferRuleImpl());
            xref.getOfferRule().setMatchRule(orderRule);
            offer.getOfferMatchRules().put("ORDER", xref);
        }
        em.persist(offer);
        return offer;
    }

    /**
     * Makes the offer item-level, aimed at order items named Tea, so its value applies per
     * matching item rather than to the order.
     */
    Offer teaOffer(OfferDiscountType discountType, long value) {
        Offer offer = offer(discountType, value, null);
        offer.setType(OfferType.ORDER_ITEM);
        OfferTargetCriteriaXrefImpl target = new OfferTargetCriteriaXrefImpl();
        target.setOffer(offer);
        target.setOfferItemCriteria(new OfferItemCriteriaImpl());
        target.getOfferItemCriteria().setMatchRule("orderItem.name == 'Tea'");
        offer.getTargetItemCriteria().add(target);
        return offer;
    }

    OfferCode code(String offerCode, Offer offer) {
        OfferCodeImpl code = new OfferCodeImpl();
        code.setOfferCode(offerCode);
        code.setOffer(offer);
        em.persist(code);
        return code;
    }

    /**
     * Every coupon opens one day before NOW and gets no end time.
     */
    AssignableOffer coupon(String code, int priority, Offer offer) {
        AssignableOfferImpl coupon = new AssignableOfferImpl();
        coupon.setCode(code);
        coupon.setOffer(offer);
        coupon.setPriority(priority);
        coupon.setAvailableAt(NOW.minusDays(1));
        em.persist(coupon);
        return coupon;
    }

    /**
     * Creates a new cart for the customer holding one line with the given name, unit price and
     * quantity.
     */
    Order cart(Customer customer, String name, long price, int quantity) {
        Order cart = orderService.createNewCartForCustomer(customer);
        cart.addOrderItem(item(name, price, quantity));
        return cart;
    }

    /**
     * The item is not persisted here; the price is a per-unit retail price.
     */
    static OrderItem item(String name, long price, int quantity) {
        OrderItem item = new DiscreteOrderItemImpl();
        item.setName(name);
        item.setRetailPrice(new Money(price));
        item.setQuantity(quantity);
        return item;
    }
}
